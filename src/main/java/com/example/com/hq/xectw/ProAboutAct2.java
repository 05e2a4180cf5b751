/*
 * Shows a product's images in a Gallery after fetching them on a background thread. onCreate takes
 * the product id from the launching Intent and starts a thread that POSTs a form request. That
 * thread reads the optionally gzipped JSON reply, records its status and collects one ProAboutBean
 * per image path. It then posts TU_SUCCESS or TU_FAILURE to mHandler, which either builds the
 * gallery or shows a toast and closes. status and proAboutBeans are written by the worker and read
 * on the main thread only after that message arrives.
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
import com.hq.xectw.image.SetHeadImg;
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

public class ProAboutAct2 extends Activity {

	/**
	 * Set by submit and read by getResponseInputStream, so submit must open the connection before
	 * the response is read.
	 */
	private HttpURLConnection mConnection;
	/**
	 * Stays empty unless the reply parses that far, so a request or early parse failure leads to
	 * TU_FAILURE.
	 */
	private String status = "";
	private String msg = "";
	private String S_Name = "";
	private String P_ImgSet = "";
	private String IM_Path = "";

	private static final int TU_SUCCESS = 0;
	private static final int TU_FAILURE = 1;
	private Thread mThread;
	private ProAboutBean proAboutBean;
	private ArrayList<ProAboutBean> proAboutBeans = new ArrayList<ProAboutBean>();
	private String about_id;
	private Gallery det_img;
	private LayoutInflater inflater;
	DisplayImageOptions options;

	/**
	 * Built during field initialisation on the main thread, so messages from the worker are
	 * handled on the UI thread where views may be touched.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TU_SUCCESS:
				if (proAboutBeans.size() > 0) {

					imginitView();
				} else {
					Toast.makeText(ProAboutAct2.this, "", Toast.LENGTH_LONG)
							.show();
					ProAboutAct2.this.finish();
				}

				break;

			// TU_FAILURE lands here, so a failed request leaves the screen unchanged with no
			// message.
			default:
				break;
			}
		}

	};
	Runnable mRunnable = new Runnable() {
		public void run() {
			try {

				// The query string carries the action name and the product id from the Intent; a
				// null id is sent as the text null.
				submit("action=INDEX_ONEPRODUCT_APP" + "&pid=" + about_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the exact status string 200 counts as success; a message is posted whether or
			// not submit threw.
			if (status.equals("200")) {
				mHandler.obtainMessage(TU_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(TU_FAILURE).sendToTarget();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pro_about_act2);

		// Every gallery image uses one placeholder for loading, empty URI and failure, is cached
		// in memory and on disk, and is drawn with corners rounded by 20 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_main)
				.showImageForEmptyUri(R.drawable.img_main)
				.showImageOnFail(R.drawable.img_main).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		about_id = getIntent().getStringExtra("about_id");
		System.out.println("ProAboutAct2_id>>>>>>" + about_id);
		mThread = new Thread(mRunnable);
		mThread.start();
	}

	/**
	 * Called only from mHandler on TU_SUCCESS, after the worker has filled proAboutBeans.
	 */
	public void imginitView() {
		// 获取数据
		imggetDate();

		// 图片
		det_img = (Gallery) findViewById(R.id.det_img);
		PageAdapter pageAdapter = new PageAdapter(ProAboutAct2.this);
		det_img.setAdapter(pageAdapter);
	}

	/**
	 * Copies each bean's image path into a map under img_path, in list order; getView rebuilds
	 * this whole list for every item it draws.
	 */
	private ArrayList<HashMap<String, Object>> imggetDate() {
		// 数据获取处理
		ArrayList<HashMap<String, Object>> comlistItem = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < proAboutBeans.size(); i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img_path", proAboutBeans.get(i).getPro_about_IM_Path());

			comlistItem.add(map);
		}
		return comlistItem;

	}

	// 图片画廊适配器
	public class PageAdapter extends BaseAdapter {

		/**
		 * One listener per adapter, but the record of already shown URIs it checks is static and
		 * shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public PageAdapter(Context mContext) {
			// The constructor only fills the activity's inflater field, which getView uses.
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * One gallery item per collected image path.
		 */
		public int getCount() {
			return proAboutBeans.size();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Recycles item views through the CacheView tag, so inflation and view lookups happen only
		 * when the Gallery supplies no view to reuse.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheView cacheView;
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
			// For position 2 this is the img_path of the third bean.
			String img_str = imggetDate().get(position).get("img_path")
					.toString();

			SetHeadImg setHeadImg = new SetHeadImg();
			setHeadImg.loadHeadDrawable(cacheView.img1111, img_str);

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ProAboutAct2.this));
			imageLoader.displayImage(img_str, cacheView.img1111, options,
					animateFirstListener);
			// The close button on every image finishes the activity.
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
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so all listeners on any thread share one record of URIs that
		 * have already faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only the first time it loads in the process; later
				// loads of the same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 网络请求
	 * 
	 * @param userParam
	 * @throws Exception
	 */
	public void submit(String userParam) throws Exception {
		// POSTs userParam as a url-encoded form body to the configured URL with 15-second connect
		// and read timeouts, then parses the reply into this activity's fields; the string
		// readData returns is discarded.
		String requestURL = ConUrl.getUrl();

		URL url = new URL(requestURL);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		mConnection = urlConn;
		urlConn.setDoInput(true);
		urlConn.setDoOutput(true);
		urlConn.setReadTimeout(15000);
		urlConn.setConnectTimeout(15000);
		urlConn.setRequestMethod("POST");
		urlConn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		urlConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// getBytes with no charset argument encodes using the platform default.
		urlConn.getOutputStream().write(userParam.getBytes());
		urlConn.getOutputStream().flush();
		urlConn.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		urlConn.connect();
		readData();
	}

	/**
	 * 获取网络返回数据
	 * 
	 * @throws Exception
	 */
	public String readData() throws Exception {
		// Reads the whole body line by line, dropping line breaks, then parses it as one JSON
		// object.
		InputStream is = getResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String line = bufferedReader.readLine();
		while (line != null) {
			builder.append(line);
			line = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj = new JSONObject(data);
		JSONArray jsonObjs;
		System.out.println("ProAboutAct2>>>>>>>>>>>>" + data);
		status = jsonObj.getString("status");
		// msg holds a JSON object encoded as a string, so it is parsed a second time and one of
		// its fields read as an array whose elements each supply an IM_Path.
		msg = jsonObj.getString("msg");
		P_ImgSet = new JSONObject(msg).getString("");
		jsonObjs = new JSONArray(P_ImgSet);
		// Appends to the existing list rather than replacing it.
		for (int x = 0; x < jsonObjs.length(); x++) {
			JSONObject jsonObj3 = (JSONObject) jsonObjs.opt(x);
			IM_Path = jsonObj3.getString("IM_Path");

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
	 * 获取服务器返回数据流
	 * 
	 * @throws IOException
	 */
	public InputStream getResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		// Wraps the stream in GZIPInputStream only when Content-Encoding equals gzip ignoring
		// case: GZIP is decompressed, while deflate or a missing header returns the raw stream.
		String encode = mConnection.getHeaderField("Content-Encoding");
		boolean gzip = false;
		if (encode != null && encode.equalsIgnoreCase("gzip")) {
			gzip = true;
		}
		if (gzip) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
	}

}
