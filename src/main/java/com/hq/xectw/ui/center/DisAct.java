/*
 * Fetches the current user's list of replies from the server and shows it as a scrolling list.
 * onCreate reads a token from shared preferences, shows a progress dialog and starts a background
 * thread. That thread posts a form request, reads the JSON response (gzip-decoded when the server
 * says so) and appends one DisBean per entry to disBeans. It then sends DIS_SUCCESS or DIS_FAILURE
 * to the handler. On the main thread the handler binds DisAdapter and dismisses the dialog. The
 * worker and the UI share state through fields (status, disBeans), and the handler message is what
 * orders the reads after the writes.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.DisBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.Tools.GetTimeUtil;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.hq.xectw.image.SetHeadImg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisAct extends Activity{

	/**
	 * Message codes sent from the worker thread to mhandler; the handler only tells these two
	 * apart.
	 */
	private static final int DIS_SUCCESS = 0;
	private static final int DIS_FAILURE = 1;

	private SharedPreferences sp_user;
	private String userToken;
	private ListView dis_list;

	private CustomProgressDialog progressDialog = null;
	/**
	 * Starts as "" and is set only once a response has been parsed, so a request that throws
	 * before then leaves the worker reporting DIS_FAILURE.
	 */
	private String status = "";
	private String msg = "";
	private String biz = "";

	/**
	 * Scratch holders for the entry currently being parsed in readData; each loop pass overwrites
	 * them before copying them into a new DisBean.
	 */
	private String R_Id = "";
	private String R_Content = "";
	private String R_Score = "";
	private String R_CreatTime = "";
	private String R_PName = "";
	private String R_PSell = "";
	private String R_PScore = "";
	private String R_PPrice = "";
	private String R_SName = "";
	private String R_PHeadImg = "";
	private DisBean disBean;
	/**
	 * Filled on the worker thread and read on the main thread only after DIS_SUCCESS arrives. It
	 * is appended to and never cleared, so each readData call adds to any earlier rows.
	 */
	private ArrayList<DisBean> disBeans = new ArrayList<DisBean>();

	HttpURLConnection mConnection;
	int x;
	private Thread dis_Thread;

	private DisAdapter dis_adapter;
	private List<String> list = new ArrayList<String>();
	public void onRefresh() {

	}

	public void onLoad() {
	}
	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views. Both branches close the progress dialog opened
	 * in onCreate.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIS_SUCCESS:
				initView();
				stopProgressDialog();
				break;
			case DIS_FAILURE:
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs off the main thread. It asks for up to 1000 replies starting at id 0. Any exception is
	 * printed and then falls through to the status check, which reports failure unless a "200"
	 * status was already parsed.
	 */
	Runnable dis_Runnable = new Runnable() {
		public void run() {
			try {
				String params = "action=USER_REPLY_LIST&token=" + userToken
						+ "&startid=0&count=1000";
				submit(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equals("200")) {
				mhandler.obtainMessage(DIS_SUCCESS).sendToTarget();
			} else {
				mhandler.obtainMessage(DIS_FAILURE).sendToTarget();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dis);

		sp_user = getSharedPreferences("TokenInfo", Context.MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");

		// The dialog is shown before the thread starts, so the handler always has a dialog to
		// dismiss when the result comes back.
		startProgressDialog();
		dis_Thread = new Thread(dis_Runnable);
		dis_Thread.start();

		ImageButton dis_back = (ImageButton) findViewById(R.id.dis_back);
		dis_back.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// The SDK level is parsed from its string form, and the zoom exit animation is
				// applied only above level 5.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});
	}

	/**
	 * Sends post_data as a form-encoded POST with 15-second connect and read timeouts, then parses
	 * the reply through readData. The body is written and closed before connect() so the request
	 * is complete when the response is read. The keep-alive property is JVM-wide and affects later
	 * connections too.
	 */
	public void submit(String post_data) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.getOutputStream().write(post_data.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		readData();
	}

	/**
	 * Joins the response lines without separators, because readLine strips them. It then expects a
	 * JSON object with "status", "biz" and "msg" string fields. A missing key throws
	 * JSONException, which reaches the worker's catch.
	 */
	public String readData() throws Exception {
		InputStream is = getResponseInputStream();

		StringBuilder sb1 = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		String data = br.readLine();
		while (data != null) {
			sb1.append(data);
			data = br.readLine();
		}
		data = sb1.toString();
		JSONObject jsonObj = new JSONObject(data);
		System.out.println(jsonObj);
		status = jsonObj.getString("status");
		biz = jsonObj.getString("biz");
		msg = jsonObj.getString("msg");
		// "msg" holds a JSON array encoded as a string, so it is parsed a second time. For
		// example, "[{...},{...}]" yields two DisBeans, each needing all ten R_ keys.
		JSONArray jsonObjs = new JSONArray(msg);
		for (x = 0; x < jsonObjs.length(); x++) {
			JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);
			R_Id = jsonObjarry.getString("R_Id");
			R_Content = jsonObjarry.getString("R_Content");
			R_Score = jsonObjarry.getString("R_Score");
			R_CreatTime = jsonObjarry.getString("R_CreatTime");
			R_PName = jsonObjarry.getString("R_PName");
			R_PSell = jsonObjarry.getString("R_PSell");
			R_PScore = jsonObjarry.getString("R_PScore");
			R_PPrice = jsonObjarry.getString("R_PPrice");
			R_SName = jsonObjarry.getString("R_SName");
			R_PHeadImg = jsonObjarry.getString("R_PHeadImg");
			disBean = new DisBean();
			disBean.setR_Id(R_Id);
			disBean.setR_PHeadImg(R_PHeadImg);
			disBean.setR_Content(R_Content);
			disBean.setR_Score(R_Score);
			disBean.setR_CreatTime(R_CreatTime);
			disBean.setR_PName(R_PName);
			disBean.setR_PSell(R_PSell);
			disBean.setR_PScore(R_PScore);
			disBean.setR_PPrice(R_PPrice);
			disBean.setR_SName(R_SName);
			disBeans.add(disBean);

		}
		if (is != null) {
			is.close();
		}
		return data;
	}

	/**
	 * Wraps the stream in GZIPInputStream only when the Content-Encoding header equals "gzip",
	 * ignoring case; any other encoding is returned unwrapped.
	 */
	public InputStream getResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		if ("gzip".equalsIgnoreCase(mConnection
				.getHeaderField("Content-Encoding"))) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
	}

	/**
	 * Called from the handler on DIS_SUCCESS, after disBeans is complete. It binds a new adapter;
	 * tapping an item only logs its position.
	 */
	public void initView() {
		getDate();
		dis_list = (ListView) findViewById(R.id.dis_list);
		DisAdapter disAdapter = new DisAdapter(DisAct.this);
		dis_list.setAdapter(disAdapter);
		dis_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.v("order_list", "你点击了order_list条目" + position);
			}
		});

	}

	ArrayList<HashMap<String, Object>> dislistItem;

	/**
	 * Builds a fresh list of row maps from disBeans on every call, keyed by the row's view ids.
	 * Price gets a currency prefix and sales get surrounding text, so price "12" becomes "￥12".
	 * R_CreatTime must be an integer string, because Integer.valueOf throws NumberFormatException
	 * otherwise. GetTimeUtil.getTime turns that integer into the displayed text.
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		ArrayList<HashMap<String, Object>> dislistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < disBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("com_item_name", disBeans.get(i).getR_PName());
			map.put("com_item_name2", disBeans.get(i).getR_SName());
			map.put("com_item_money", "￥" + disBeans.get(i).getR_PPrice());
			map.put("com_item_nums", "销量" + disBeans.get(i).getR_PSell() + "份");
			map.put("com_item_dis", disBeans.get(i).getR_Content());
			map.put("com_item_star", disBeans.get(i).getR_PScore());
			map.put("com_item_img", disBeans.get(i).getR_PHeadImg());
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = disBeans.get(i).getR_CreatTime();
			int time_i = Integer.valueOf(time);
			String str = GetTimeUtil.getTime(time_i);
			map.put("com_time", str);
			dislistItem.add(map);
		}
		return dislistItem;

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Every count query and every field read calls getDate, so each row bind rebuilds the whole
	 * map list. Positions map one-to-one onto the order of disBeans.
	 */
	private class DisAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public DisAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return getDate().size();
		}

		/**
		 * Rows are addressed only by position; no item object or id is exposed.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates com_item only when there is no recycled view, and caches its subviews in a
		 * ViewHolder stored as the tag. Recycled rows skip the findViewById lookups.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.com_item, null);
				holder = new ViewHolder();
				holder.order_item_img = (AsyncImageView) convertView
						.findViewById(R.id.com_item_img);

				holder.com_item_name = (TextView) convertView
						.findViewById(R.id.com_item_name);

				holder.com_item_name2 = (TextView) convertView
						.findViewById(R.id.com_item_name2);
				holder.com_item_money = (TextView) convertView
						.findViewById(R.id.com_item_money);
				holder.com_item_nums = (TextView) convertView
						.findViewById(R.id.com_item_nums);

				holder.com_item_dis = (TextView) convertView
						.findViewById(R.id.com_item_dis);

				holder.com_item_star = (ImageView) convertView
						.findViewById(R.id.com_item_star);
				holder.com_time = (TextView) convertView
						.findViewById(R.id.com_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.com_time.setText(getDate().get(position).get("com_time")
					.toString());
			holder.com_item_name.setText(getDate().get(position)
					.get("com_item_name").toString());
			holder.com_item_name2.setText(getDate().get(position)
					.get("com_item_name2").toString());
			holder.com_item_money.setText(getDate().get(position)
					.get("com_item_money").toString());
			holder.com_item_nums.setText(getDate().get(position)
					.get("com_item_nums").toString());
			holder.com_item_dis.setText(getDate().get(position)
					.get("com_item_dis").toString());
			String com_item_star1 = getDate().get(position).get("com_item_star")
					.toString();
			String img = getDate().get(position).get("com_item_img").toString();
			// The score string must equal "1.0" through "5.0" exactly. Any other value, such as
			// "4.5" or "4", sets no background, so the view keeps whatever it already had.
			if (com_item_star1.equals("1.0")) {
				holder.com_item_star.setBackgroundResource(R.drawable.start_small_1);
			} else if (com_item_star1.equals("2.0")) {
				holder.com_item_star.setBackgroundResource(R.drawable.start_small_2);
			} else if (com_item_star1.equals("3.0")) {
				holder.com_item_star.setBackgroundResource(R.drawable.start_small_3);
			} else if (com_item_star1.equals("4.0")) {
				holder.com_item_star.setBackgroundResource(R.drawable.start_small_4);
			} else if (com_item_star1.equals("5.0")) {
				holder.com_item_star.setBackgroundResource(R.drawable.start_small_5);
			}
			// A new SetHeadImg per bind loads the image at the row's R_PHeadImg value into the
			// row's AsyncImageView.
			SetHeadImg setHeadImg = new SetHeadImg();
			setHeadImg.loadHeadDrawable(holder.order_item_img, img);
			return convertView;
		}
	}

	/**
	 * Creates the dialog lazily and reuses it while it is non-null.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(DisAct.this);
			progressDialog.setMessage("");
		}
		progressDialog.show();
	}

	/**
	 * Clearing the field after dismiss lets a later startProgressDialog build a fresh dialog. The
	 * null check makes extra calls do nothing.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Holds one row's subviews, looked up once when the row is inflated.
	 */
	public final class ViewHolder {
		public AsyncImageView order_item_img;
		public TextView com_item_name;
		public TextView com_item_name2;
		public TextView com_item_money;
		public TextView com_item_nums;
		public TextView com_item_dis;
		public ImageView com_item_star;
		public TextView com_time;

	}

}
