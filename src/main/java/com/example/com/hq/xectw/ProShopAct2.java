/*
 * Shows a store's pictures in a Gallery, fetched by store id from a JSON endpoint. onCreate starts
 * a worker thread whose runnable posts the id through submit, readData parses the reply into
 * proAboutBeans, and a result code goes to mHandler on the UI thread. When it succeeds with at
 * least one picture, the handler builds PageAdapter, whose rows load each IM_Path through the
 * universal image loader; with none it shows a toast and closes. submit must run before readData,
 * since getResponseInputStream reads the connection that submit stores in mConnection.
 */
package com.example.com.hq.xectw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.hq.xectw.Bean.ProAboutBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.image.AsyncImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProShopAct2 extends Activity {

	/**
	 * Message codes from the worker thread to mHandler; only TU_SUCCESS has a case there, so
	 * posting TU_FAILURE causes no action.
	 */
	private static final int TU_SUCCESS = 0;
	private static final int TU_FAILURE = 1;
	private LayoutInflater inflater;
	DisplayImageOptions options;
	private String shop_id;
	/**
	 * Starts as "" so the status check in mRunnable reads false, rather than failing on null, when
	 * no reply was parsed.
	 */
	private String status = "";
	private String msg = "";
	private String S_Name = "";
	private String S_InfoPic = "";
	private Gallery det_img;
	private ProAboutBean proAboutBean;
	/**
	 * Filled on the worker thread by readData, then read on the UI thread by the handler and
	 * PageAdapter; readData appends to it without clearing.
	 */
	private ArrayList<ProAboutBean> proAboutBeans = new ArrayList<ProAboutBean>();
	private Thread mThread;
	/**
	 * Set by submit and read by getResponseInputStream, which links the two calls.
	 */
	private HttpURLConnection mConnection;
	private String IM_Path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pro_about_act2);
		// Rounded corners of radius 20 and one placeholder for loading, empty URI and failure;
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_main)
				.showImageForEmptyUri(R.drawable.img_main)
				.showImageOnFail(R.drawable.img_main).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// A missing extra leaves shop_id null, which the string concatenation in mRunnable sends
		// as "sid=null".
		shop_id = this.getIntent().getStringExtra("shop_id");
		mThread = new Thread(mRunnable);
		mThread.start();
	}

	/**
	 * Must run on the UI thread, since it looks up and fills the Gallery; the success branch of
	 * mHandler calls it only when proAboutBeans is non-empty.
	 */
	public void imginitView() {
		imggetDate();
		det_img = (Gallery) findViewById(R.id.det_img);
		PageAdapter pageAdapter = new PageAdapter(ProShopAct2.this);
		det_img.setAdapter(pageAdapter);
	}

	/**
	 * Rebuilds the list on each call, with one map per bean in proAboutBeans order and its path
	 * under "img_path", so index i here matches bean i.
	 */
	private ArrayList<HashMap<String, Object>> imggetDate() {
		ArrayList<HashMap<String, Object>> comlistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < proAboutBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img_path", proAboutBeans.get(i).getPro_about_IM_Path());
			comlistItem.add(map);
		}
		return comlistItem;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Created while the Activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TU_SUCCESS:
				if (proAboutBeans.size() > 0) {
					imginitView();
				} else {
					Toast.makeText(ProShopAct2.this, "无图片", Toast.LENGTH_LONG)
							.show();
					finish();
				}
				break;
			}
		};
	};
	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				// Network and JSON errors land in the catch. Because readData sets status before
				// it parses msg, a reply with status "200" and a bad msg still posts TU_SUCCESS,
				// and the handler then decides by list size.
				submit("action=INDEX_ONESTORE_APP&sid=" + shop_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equals("200")) {
				mHandler.obtainMessage(TU_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(TU_FAILURE).sendToTarget();
			}
		}
	};

	public void submit(String postData) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		this.mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);

		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);

		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		// Body bytes use the platform default charset; getOutputStream already opens the
		// connection, so connect below has no further effect.
		connection.getOutputStream().write(postData.getBytes());

		connection.getOutputStream().flush();
		connection.getOutputStream().close();

		// A process-wide system property, so it affects later connections as well as this one.
		System.setProperty("http.keepAlive", "false");
		connection.connect();

		readData();
	}

	public String readData() throws Exception {
		InputStream is = getResponseInputStream();

		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		// Lines are joined without separators, which JSON parsing tolerates.
		String temp = br.readLine();
		while (temp != null) {
			sb.append(temp);
			temp = br.readLine();
		}
		String data = sb.toString();
		JSONObject jsonObj = new JSONObject(data);
		System.out.println("ProShopAct2>>>>>>>>>>>>>" + data);
		// Android's getString turns numbers, nested objects and arrays into text, so a numeric 200
		// still compares equal to "200", and msg and S_InfoPic are parsed again below.
		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");

		JSONObject jSONObject = new JSONObject(msg);
		S_InfoPic = jSONObject.getString("S_InfoPic");

		// Example: {"status":"200","msg":{"S_InfoPic":[{"IM_Path":"a.jpg"},{"IM_Path":"b.jpg"}]}}
		// adds two beans, a.jpg then b.jpg.
		JSONArray jsonObjs = new JSONArray(S_InfoPic);
		for (int x = 0; x < jsonObjs.length(); x++) {
			JSONObject jsonObject = (JSONObject) jsonObjs.opt(x);
			IM_Path = jsonObject.getString("IM_Path");
			proAboutBean = new ProAboutBean();
			proAboutBean.setPro_about_IM_Path(IM_Path);
			proAboutBeans.add(proAboutBean);
		}

		if (is != null) {
			is.close();
		}

		return data;
	}

	/**
	 * Because submit sets Accept-Encoding itself, the reply may come gzip-compressed; the
	 * Content-Encoding header decides whether the stream gets wrapped in GZIPInputStream.
	 */
	public InputStream getResponseInputStream() throws IOException {
		InputStream is = null;
		mConnection.setInstanceFollowRedirects(false);
		String encoding = mConnection.getHeaderField("Content-Encoding");
		if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
			is = new GZIPInputStream(mConnection.getInputStream());
		} else {
			is = mConnection.getInputStream();
		}
		return is;
	}

	/**
	 * The row count follows proAboutBeans.size(); getItem and getItemId return placeholders (null
	 * and 0), so position is the only key a row has.
	 */
	public class PageAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public PageAdapter(Context context) {
			// Sets the activity's inflater field, which getView uses.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return proAboutBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CacheView cacheView;
			// A new row is inflated once and its views are cached in a CacheView tag; recycled
			// rows reuse that tag instead of looking the views up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pro_item_img, null);
				cacheView = new CacheView();
				cacheView.img1111 = (AsyncImageView) convertView
						.findViewById(R.id.img1111);
				cacheView.btn = (ImageView) convertView.findViewById(R.id.btn);
				convertView.setTag(cacheView);

			} else {
				cacheView = (CacheView) convertView.getTag();
			}
			String img_str = imggetDate().get(position).get("img_path")
					.toString();
			// Runs for every row before displayImage, because the loader needs a configuration
			// before it can display.
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(ProShopAct2.this));
			ImageLoader.getInstance().displayImage(img_str, cacheView.img1111,
					options, animateFirstListener);
			// The button on every row closes the activity.
			cacheView.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			return convertView;
		}
	}

	private static class CacheView {
		public AsyncImageView img1111;
		public ImageView btn;
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. displayedImages
	 * is static, so it spans all adapters for the life of the process; scrolling back to a.jpg
	 * shows it without a fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				// The view is cast to ImageView, so every target passed with this listener must be
				// one.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
