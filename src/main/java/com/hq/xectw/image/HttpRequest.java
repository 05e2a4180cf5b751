/*
 * Opens HTTP connections to a configured or given address, sends form-encoded POST bodies or plain
 * GETs, and exposes the response through status checks and stream readers. Callers set the URL,
 * handler and listener first. The submit overloads then connect and pass this object and the
 * handler to the listener, which reads the result through getStatusSuccess, getResponseInputStream
 * or readData on the stored connection. request does the same send without the callback, while
 * postEmpty and requestPic return a response stream directly. Content length and type are plain
 * fields that the caller or postEmpty fills in.
 */
package com.hq.xectw.image;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Wraps one HttpURLConnection per request; each submit/request/postEmpty call replaces mConnection, so
 * status and read methods always refer to the most recent connection.
 */
public class HttpRequest { 
	private String mUrl;
	private HttpURLConnection mConnection;
	/**
	 * Must be set through the constructor or setListener before either submit overload runs,
	 * because both call it without a null check.
	 */
	HttpRequestListener mListener;
	private Handler mHandler;
	private static Thread mThread = null;

	private String mData;

	private int mType;
	private int mContentLength;

	public HttpRequest(HttpRequestListener lis) {
		mListener = lis;
	}

	public HttpRequest() {
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setPostData() {

	}

	public void setGetData(String data) {
		mData = data;
	}

	public String getData() {
		return mData;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public Handler getHandler() {
		return mHandler;
	}
	/**add data to out*/
	public void addData(OutputStream out,File file){
		// Copies the file into out in 1024-byte chunks until read returns -1. If the file does not
		// exist, nothing is written. Read and write errors are logged and saved rather than
		// thrown, so a partial copy goes unreported to the caller.
		byte[] b=new byte[1024];
		int ch;
		FileInputStream fs;
		if(file.exists()){
			try {
				fs = new FileInputStream(file);
				while((ch=fs.read(b))!=-1){
					out.write(b,0,ch);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				AppCaughtException.save(e);
			} catch (IOException e) {
				e.printStackTrace();
				AppCaughtException.save(e);
			}
		}
	}
	
	
	public void setListener(HttpRequestListener lis) {
		mListener = lis;
	}

	public HttpURLConnection getConnection() {
		return mConnection;
	}
	
	/** 普通post*/
	public void submit(String postParam,String userId) throws Exception {
		// Encodes postParam with the platform default charset through getBytes, sends userId as
		// the X_USER header and advertises gzip or deflate. Both timeouts are 60 seconds.
		URL newUrl = new URL(mUrl);
		mConnection = (HttpURLConnection) newUrl.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(60000);
		mConnection.setConnectTimeout(60000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.setRequestProperty("X_USER", userId);
		// The body has to be written and the output stream closed before the listener reads the
		// response from this connection.
		mConnection.getOutputStream().write(postParam.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		// This is a JVM-wide system property, so it affects every later connection in the process
		// and not only this one.
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		// The listener runs synchronously on the calling thread, so this method returns only after
		// the listener finishes.
		mListener.onHttpResponse(this, mHandler);
	}
	
	/**post，不回调监听*/
	public void request(String postParam,String userId) throws Exception {
		// Performs the same send as the POST submit overload but without the listener; the caller
		// reads the result afterwards through getStatusCode or readData.
		URL newUrl = new URL(mUrl);
		mConnection = (HttpURLConnection) newUrl.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(60000);
		mConnection.setConnectTimeout(60000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.setRequestProperty("X_USER", userId);
		mConnection.getOutputStream().write(postParam.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
	}
	
	/**request Pic*/
	public InputStream requestPic(String url){
		// Returns null when the URL is malformed or when connecting or getInputStream fails, for
		// example on a 4xx status, because the IOException is swallowed. No timeouts are set here.
		InputStream is=null;
		try {
			URL fileUrl=new URL(url);
			HttpURLConnection conn=(HttpURLConnection)fileUrl.openConnection();
			// Kept in mConnection, so cancel() closes it with its stream.
			mConnection = conn;
			conn.setDoInput(true);
			conn.connect();
			is=conn.getInputStream();
		} catch (IOException e) {
			
		}
		return is;
	}
	
public InputStream postEmpty(String url) {
	// Returns null on any exception or on a status that is neither 2xx nor 302. Otherwise the
	// stream is gzip-unwrapped when the header says so, and contentLength holds the header value,
	// or -1 when it is absent.
	InputStream inputStrem = null;
	try {
		URL newUrl = new URL(url);
		mConnection = (HttpURLConnection) newUrl.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(60000);
		mConnection.setConnectTimeout(60000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// No bytes are written, so this sends a zero-length POST body.
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		mConnection.connect();
		// This static setter only sets the default for connections created later; the 302 case
		// below is followed by hand.
		HttpURLConnection.setFollowRedirects(true);
		if (getStatusSuccess()) {
			inputStrem = getResponseInputStream();
			int length = mConnection.getContentLength();
			setContentLength(length);
		} else if (mConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
			// 手动跟随302跳转，以GET请求新地址
			String location = mConnection.getHeaderField("Location");
			// A missing Location header makes new URL(null) throw, which lands in the catch and
			// returns null.
			URL locationUrl = new URL(location);
			HttpURLConnection conn = (HttpURLConnection) locationUrl
					.openConnection();
			// Replacing mConnection makes getStatusSuccess and getResponseInputStream act on the
			// redirected GET. Only one hop is followed, so a second 302 returns null.
			mConnection = conn;
			mConnection.setDoInput(true);
			mConnection.setReadTimeout(60000);
			mConnection.setConnectTimeout(60000);
			mConnection.setRequestMethod("GET");
			mConnection.connect();
			HttpURLConnection.setFollowRedirects(true);
			if (getStatusSuccess()) {
				inputStrem = getResponseInputStream();
				int length = mConnection.getContentLength();
				setContentLength(length);
			}
		}
	} catch (Exception e) {
		System.out.println("e");
	}
	return inputStrem;
}
	
	
	public void submit() throws Exception {
		// This GET overload does not append mData, so any query must already be part of mUrl.
		// Nothing is written despite setDoOutput(true).
		URL newUrl = new URL(mUrl);
		mConnection = (HttpURLConnection) newUrl.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(60000);
		mConnection.setConnectTimeout(60000);
		mConnection.setRequestMethod("GET");
		mConnection.connect();
		mListener.onHttpResponse(this, mHandler);
	}

	public void cancel() {
		// Only the most recent connection is disconnected; the null check covers calls made before
		// any request.
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}

	public int getStatusCode() {
		// Returns 0 when getResponseCode throws IOException, so 0 means no readable status. A null
		// mConnection raises NullPointerException, which this catch does not handle.
		int status = 0;
		try {
			status = mConnection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			AppCaughtException.save(e);
		}
		return status;
	}

	public boolean getStatusSuccess() {
		// Returns true only for 200 through 299. Any exception, including a null connection,
		// yields false.
		boolean success = false;
		try {
			int status = mConnection.getResponseCode();
			if (status < 300 && status >= 200) {
				success = true;
			}
		} catch (Exception e) {
			AppCaughtException.save(e);
		}
		return success;
	}

	public boolean isRedirect() {
		// Matches only 302; 301, 303 and 307 all return false.
		boolean success = false;
		try {
			if (mConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
				success = true;
		} catch (Exception e) {
			AppCaughtException.save(e);
		}
		return success;
	}

	/**
	 * 返回输入流
	 * 
	 * @throws IOException
	 */
	public InputStream getResponseInputStream() throws IOException {
		InputStream input = null;
		// 免去自动的重定向功能
		mConnection.setInstanceFollowRedirects(false);
		// Only a gzip Content-Encoding is wrapped in GZIPInputStream; any other encoding, deflate
		// included, is returned as sent.
		String encoding = mConnection.getHeaderField("Content-Encoding");
		if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
			input = new GZIPInputStream(mConnection.getInputStream());
		} else {
			input = mConnection.getInputStream();
		}
		return input;
	}

	private String readData(InputStream inputStream) throws Exception {
		// Line terminators are dropped, so a body "a\nb" becomes "ab". The platform default
		// charset is used.
		StringBuilder sb = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(
				inputStream));
		String line;
		while ((line = rd.readLine()) != null) {
			sb.append(line);
		}
		return sb.toString();
	}

	public String readData() throws Exception {
		String str = "";

		// Builds the string the same way as the private overload, then closes the stream. On an
		// error status, getInputStream throws IOException, which propagates out of this method.
		InputStream input = getResponseInputStream();

		StringBuilder sb = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(input));
		String line;
		while ((line = rd.readLine()) != null) {
			sb.append(line);
		}
		str = sb.toString();
		if (input != null) {
			input.close();
		}
		return str;
	}

	

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getContentLength() {
		return mContentLength;
	}

	public void setContentLength(int size) {
		mContentLength = size;
	}

	/**
	 * Both submit overloads call this on the submitting thread and pass the handler from
	 * setHandler, which may be null.
	 */
	public interface HttpRequestListener {
		void onHttpResponse(HttpRequest request, Handler handler);
	}

}
