/*
 * Runs form-style HTTP requests on a shared background pool and reports outcomes back through an
 * ApiCallback on the thread that started the call. Every public request method follows the same
 * steps. It builds an HttpRequest with this object as its listener, gives it the URL and a
 * Handler, and submits the send to the pool. onHttpResponse turns the finished request into either
 * a NET_OK message carrying the body or a NET_ERROR message. The Handler then parses the body as
 * JSON and picks onSuccess or onFailure. getInstance must run before any request, because it
 * creates the pool.
 */
package com.example.com.hq.xectw;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared as a lazy singleton through getInstance, and passed as the listener to every HttpRequest
 * its methods create.
 */
public class HttpSDK implements HttpRequest.HttpRequestListener {

	/**
	 * Created on the first getInstance call and never reset afterwards.
	 */
	private static HttpSDK mInstance = null;
	/**
	 * Only stored and returned here; no request method reads it.
	 */
	private Activity mCurrentActivity;
	/**
	 * Static pool of five worker threads that runs every request's send; it stays null until
	 * getInstance creates it.
	 */
	private static ExecutorService mexecutorService;

	/**
	 * Sends param to url in the background. A send exception or non-success response gives
	 * onFailure with NET_ERROR, and an unparseable body gives onFailure with CODE_ERROR. A parsed
	 * body goes whole to onSuccess, or to onFailure if one field of the JSON fails the check.
	 */
	public void getRout(final String url, final String param, final ApiCallback callback) {
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		// The no-argument Handler binds to the Looper of the calling thread, so this method must
		// be called on a thread that has one, and every callback below runs on that thread rather
		// than on the pool.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					// A NET_OK message with a null body produces no callback at all.
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							// getString throws JSONException when the field is missing, which
							// lands in the catch below and reports CODE_ERROR instead of
							// NET_ERROR.
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								callback.onFailure("", ApiParams.NET_ERROR);
							}

						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};

		httpRequest.setHandler(handler);

		// The blocking send runs on the shared pool; with five threads, a sixth concurrent request
		// waits in the pool's queue until one finishes.
		HttpSDK.mexecutorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					// Any exception from the send is reported through the same Handler, so the
					// caller still gets onFailure with NET_ERROR on its own thread.
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}

			}
		});
	}


	/**
	 * Identical in flow and outcomes to getRout.
	 */
	public void getScene(final String url, final String param, final ApiCallback callback) {
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								callback.onFailure("", ApiParams.NET_ERROR);
							}

						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};

		httpRequest.setHandler(handler);

		HttpSDK.mexecutorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}

			}
		});
	}

	//http
	public void httpRequest(final String url , final String param , final ApiCallback callback) {
		// Same flow as getRout, except that a parsed response failing the success check reports
		// the server's msg field as the failure text.
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								// If the response has no msg field, getString throws and the
								// caller gets CODE_ERROR with empty text instead.
								String errorMsg = json.getString("msg");
								callback.onFailure(errorMsg, ApiParams.NET_ERROR);
							}
						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};
		httpRequest.setHandler(handler);

		HttpSDK.mexecutorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Identical in flow and outcomes to getRout.
	 */
	public void share(final String url, final String param, final ApiCallback callback) {
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								callback.onFailure("", ApiParams.NET_ERROR);
							}

						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};

		httpRequest.setHandler(handler);

		HttpSDK.mexecutorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * Identical in flow and outcomes to getRout.
	 */
	public void store(final String url, final String param, final ApiCallback callback) {
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								callback.onFailure("", ApiParams.NET_ERROR);
							}

						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};

		httpRequest.setHandler(handler);

		HttpSDK.mexecutorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * Identical in flow and outcomes to getRout.
	 */
	public void getSceneComment(final String url, final String param, final ApiCallback callback) {
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								callback.onFailure("", ApiParams.NET_ERROR);
							}

						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};

		httpRequest.setHandler(handler);

		HttpSDK.mexecutorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * Identical in flow and outcomes to getRout.
	 */
	public void getRelate(final String url, final String param, final ApiCallback callback) {
		final HttpRequest httpRequest = new HttpRequest(this);
		httpRequest.setUrl(url);
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case ApiParams.NET_ERROR:
					callback.onFailure("", ApiParams.NET_ERROR);
					break;

				case ApiParams.NET_OK:
					String res = (String) msg.obj;
					if (res != null) {
						try {
							JSONObject json = new JSONObject(res);
							if(json.getString("").equals("")){
								callback.onSuccess(res, ApiParams.CODE_OK);
							}else{
								callback.onFailure("", ApiParams.NET_ERROR);
							}

						} catch (JSONException e) {
							callback.onFailure("", ApiParams.CODE_ERROR);
						}
					}
					break;
				}
			}
		};

		httpRequest.setHandler(handler);

		HttpSDK.mexecutorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String userParam = "";
					httpRequest.submit(param, userParam);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
					handler.sendMessage(msg);
				}

			}
		});
	}


	/**
	 * Only called from getInstance, which installs the pool when none exists.
	 */
	private static void setExecutorService(ExecutorService executorService) {
		HttpSDK.mexecutorService = executorService;
	}

	private ExecutorService getExecutorService() {
		return HttpSDK.mexecutorService;
	}

	/**
	 * Returns the stored Activity widened to Context; null until setCurrentActivity is called.
	 */
	public Context getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.mCurrentActivity = currentActivity;
	}
	/**
	 * Creates the singleton and the five-thread pool on first use; later calls return the same
	 * instance and leave the existing pool in place.
	 */
	public static HttpSDK getInstance() {

		if (mInstance == null) {
			mInstance = new HttpSDK();
		}
		if (HttpSDK.mexecutorService == null) {
			HttpSDK.setExecutorService(Executors.newFixedThreadPool(5));
		}
		return mInstance;

	}

	/**
	 * Passes the response body (NET_OK) or a failure (NET_ERROR) to the request's handler.
	 */
	@Override
	public void onHttpResponse(HttpRequest data, Handler handler) {
		// A failed status check and a failed body read both become NET_ERROR, so the Handler
		// receives exactly one message per response.
		if (data.getStatusSuccess()) {
			try {
				String res = data.readData();
				// obtainMessage takes a Message already targeted at this handler; the body rides
				// in obj so the NET_OK branch can cast it back to String.
				Message msg = handler.obtainMessage(ApiParams.NET_OK);
				msg.obj = res;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
				handler.sendMessage(msg);
			}
		} else {
			Message msg = handler.obtainMessage(ApiParams.NET_ERROR);
			handler.sendMessage(msg);
		}
	}

}
