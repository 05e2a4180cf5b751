/*
 * Shows the comment list for one item whose id arrives as the intent extra "i_det_Pposition".
 * onCreate shows a progress dialog and starts a worker that POSTs INDEX_REPLY_LIST with startid=0
 * and count=1000. readData parses the response's "msg" JSON array into ComBean objects in
 * comBeans. The worker then messages the main-thread handler, which builds the list on success and
 * dismisses the dialog in both cases. DisAdapter reads rows through getDate, which turns the beans
 * into display maps with a formatted time.
 */
package com.hq.xectw.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.ComBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.Tools.GetTimeUtil;
import com.hq.xectw.dialog.CustomProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentAct extends Activity {

	private CustomProgressDialog progressDialog = null;
	
	private ListView comment_list;
	private ComBean comBean;
	/**
	 * Filled by the worker in readData and read on the main thread only after the handler message,
	 * so the list is complete before the adapter sees it.
	 */
	private ArrayList<ComBean> comBeans = new ArrayList<ComBean>();
	
	HttpURLConnection mConnection;
	
	private String status = "";
	private String biz = "";
	private String msg = "";
	
	private String R_Content = "";// 评论内容
	private String U_Nick = "";// 用户昵称
	private String R_CreatTime = "";// 评论时间
	
	
	/**
	 * Placeholder replaced in onCreate by the thread that actually runs com_Runnable.
	 */
	private Thread com_Thread = new Thread();
	
	private static final int COM_SUCCESS = 0;// 数据加载成功
	private static final int COM_FAILURE = 1;// 加载失败
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COM_SUCCESS:
				// Builds the list before dismissing the dialog so the rows are in place when the
				// spinner goes away.
				initView();
				stopProgressDialog(); // 关闭等待框
				break;
			case COM_FAILURE:
				stopProgressDialog(); // 关闭等待框
				break;
			}
		}
	};
	String com_i_det_Pposition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		Intent	comment_int = getIntent();
		// If the extra is absent this is null and the request body contains the text "pid=null".
		com_i_det_Pposition =comment_int.getStringExtra("i_det_Pposition");
		// The dialog is shown before the worker starts, so the handler always has a dialog to
		// dismiss.
		startProgressDialog();
		com_Thread = new Thread(com_Runnable);
		com_Thread.start();
		ImageButton comment_back = (ImageButton) findViewById(R.id.comment_back);
		
		comment_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int sdkcode = Integer
						.valueOf(android.os.Build.VERSION.SDK);// android手机底层系统版本
				finish();
				if (sdkcode > 5) {
					overridePendingTransition(
							R.anim.zoom_left_in,
							R.anim.zoom_left_out);// 如果sdk版本大于5,则调用在xml里定义的动画
				}
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	Timer timer = new Timer();

	@Override
	protected void onDestroy() {
		// Cancelling ends the Timer's background thread when the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Not synchronized: it runs only from com_Runnable, which onCreate starts once.
	 */
	public void submit(String postData) throws Exception {
		// HTTP请求

		URL url = new URL(ConUrl.getUrl());
		String	requestData = postData;
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		mConnection = connection;
		// 设置连接输入流为true
		connection.setDoInput(true);
		// 设置连接输出流为true,默认false (post 请求是以流的方式隐式的传递参数)
		connection.setDoOutput(true);
		// 设置请求超时时间
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		// 设置请求方式为POST
		connection.setRequestMethod("POST");
		// 设置请求内容类型
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 设置请求的头
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// 写入请求体
		connection.getOutputStream().write(requestData.getBytes());

		connection.getOutputStream().flush();

		connection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		connection.connect();
		readData();

	}
	/**
	 * status, biz and msg are all required keys; status is set before the array is parsed, so a
	 * "200" with a malformed msg array still ends in COM_SUCCESS with whatever beans were added.
	 */
	public String readData() throws Exception {
		InputStream is = getResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj = new JSONObject(data);
		System.out.println(jsonObj);
		
		 status = jsonObj.getString("status");
		 biz = jsonObj.getString("biz");
		 msg = jsonObj.getString("msg");
		// msg must itself be a JSON array in text form; each element needs R_Content, U_Nick and
		// R_CreatTime, or the loop throws partway.
		JSONArray jsonObjs = new JSONArray(msg);

		for (int x = 0; x < jsonObjs.length(); x++) {
			JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);
			R_Content = jsonObjarry.getString("R_Content");
			U_Nick = jsonObjarry.getString("U_Nick");
			R_CreatTime = jsonObjarry.getString("R_CreatTime");
			comBean = new ComBean();
			comBean.setR_Content(R_Content);
			comBean.setU_Nick(U_Nick);
			comBean.setR_CreatTime(R_CreatTime);
			comBeans.add(comBean);
		}
		if (is != null) {
			is.close();
		}
		return data;
	}
	public InputStream getResponseInputStream() throws IOException  {
        mConnection.setInstanceFollowRedirects(false);  
        // Only a gzip Content-Encoding, in any letter case, is unwrapped; otherwise the raw stream
        // is returned.
        String contentEncoding = mConnection.getHeaderField("Content-Encoding");
// 响应经过gzip压缩时解压
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"))   
                {    
            //客户端拿到的是解压缩后的源文件数据  
                          return new GZIPInputStream (mConnection.getInputStream());    
                }else{     
                          return mConnection.getInputStream ();    
                }    
    }
	public void initView() {
		getDate();
		comment_list =(ListView)findViewById(
				R.id.comment_list);
		
		// The adapter holds no copy of the data; every count and row is read through getDate.
		DisAdapter disAdapter = new DisAdapter(this);
		comment_list.setAdapter(disAdapter);
		comment_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
					}
				});
	}
	public void onLoad() {
	}
	public void onRefresh() {
	}
	/**
	 * 构造适配器
	 */
	private class DisAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DisAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Each call rebuilds the whole map list from comBeans, and getView calls getDate three
			// more times per row.
			return CommentAct.this.getDate().size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.comment_item,
						null);
				holder = new ViewHolder();
				holder.comment_name = (TextView) convertView
						.findViewById(R.id.comment_name);
				holder.comment_content = (TextView) convertView
						.findViewById(R.id.comment_content);
				holder.comment_time = (TextView) convertView
						.findViewById(R.id.comment_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.comment_name.setText(getDate().get(
					position).get("comment_name").toString());
			holder.comment_content.setText(getDate().get(
					position).get("comment_content").toString());
			holder.comment_time.setText(getDate().get(
					position).get("comment_time").toString());
			
			return convertView;
		}
	}
	public final class ViewHolder {
		public TextView comment_name;
		public TextView comment_content;
		public TextView comment_time;
	}
	/**
	 * 获取新数据
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		
		ArrayList<HashMap<String, Object>> comlistItem = new ArrayList<HashMap<String, Object>>();
		
		// 将评论数据添加到集合comlistItem中
		for (Integer i = 0; i < comBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String str = comBeans.get(i).getR_CreatTime();
			// R_CreatTime must be an integer string; anything else throws NumberFormatException
			// here on the main thread while the list is drawn.
			int intstr = Integer.valueOf(str);
			String str1 = GetTimeUtil.getTime(intstr);
			map.put("comment_time", str1);
			map.put("comment_name", comBeans.get(i).getU_Nick());
			map.put("comment_content", comBeans.get(i).getR_Content());
			
			
				comlistItem.add(map);
			}

		return comlistItem;
	}
	
	

	 /**
     * 显示进度环
     */
    private void startProgressDialog(){
        // Creates the dialog lazily with an empty message, then shows it.
        if (progressDialog == null){
        	progressDialog = CustomProgressDialog.createDialog(this);
        	progressDialog.setMessage("");
        }
        progressDialog.show();
    }
    
	 /**
     * 关闭进度环
     */
    private void stopProgressDialog(){
        if (progressDialog != null){
        	progressDialog.dismiss();
        	// Cleared so a later start creates a fresh dialog instead of reusing a dismissed one.
        	progressDialog = null;
        }
    }
    
    /**
	 * 获取评论列表
	 */
	
	Runnable com_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The pid value is concatenated without URL encoding.
				submit("action=INDEX_REPLY_LIST&pid="
						+com_i_det_Pposition+"&startid=0&count=1000");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If submit threw before readData assigned status, it keeps its initial empty value
			// and the failure branch runs.
			if (status.equals("200")) {
				mHandler.obtainMessage(COM_SUCCESS).sendToTarget(); // 发送消息给handle
			} else {
				mHandler.obtainMessage(COM_FAILURE).sendToTarget(); // 发送消息给handle
			}
		}
	};
	
}
