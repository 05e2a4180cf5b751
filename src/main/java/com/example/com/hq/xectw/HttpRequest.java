/*
 * Wraps one HttpURLConnection at a time for form-encoded requests. A caller sets the URL, and for
 * submit also a listener and a Handler, then calls submit, request or requestPic. Each of these
 * opens a new connection into mConnection and replaces the previous one, so getStatusCode,
 * getStatusSuccess, isRedirect, getResponseInputStream and readData act on the latest request.
 * submit passes this object and the Handler to the listener on the calling thread right after
 * connecting, so the listener can read the response there. requestPic reads the response itself,
 * follows one temporary redirect and returns the body stream.
 */
package com.example.com.hq.xectw;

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
 * Http Request Wrapper
 * 
 */
public class HttpRequest {
	private Handler mHandler;
	private HttpURLConnection mConnection;
	private String mUrl;
	private String mData;
	private static Thread mThread = null;
	/**
	 * Must be set, through the constructor or setListener, before either submit overload, because
	 * both call it without a null check.
	 */
	HttpRequestListener mListener;
	private int mType;
	/**
	 * Filled by requestPic from the response's Content-Length, which HttpURLConnection reports as
	 * -1 when the length is unknown.
	 */
	private int mContentLength;

	public HttpRequest(HttpRequestListener l) {
		mListener = l;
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
    
	/**
	 * 将 文件转入输出流
	 */
	  public void addData(OutputStream os, File imagefile) {
	    	// Copies the file into os in 1024-byte chunks and leaves os open for the caller; a
	    	// missing file writes nothing and returns quietly.
	    	byte[] buffer = new byte[1024];
			
			if ( !imagefile.exists() ) return;
			
	    	FileInputStream imageInputStream;
			try {
				imageInputStream = new FileInputStream(imagefile);
				int count = 0;
	    		// read returns -1 at end of file; a count can be below 1024, so only that many
	    		// bytes are written.
	    		while( ( count = imageInputStream.read(buffer) ) != -1) {
	    			os.write(buffer, 0, count);
	    		}
	    		imageInputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				AppCaughtException.save(e);
			} catch (IOException e) {
				e.printStackTrace();
				AppCaughtException.save(e);
			}
	    }
	  
	  /**
		 * Post request listener proxy
		 * 
		 */
		public interface HttpRequestListener {
			/**
			 * Called by the submit methods after connect, with this request and the Handler given
			 * to setHandler.
			 */
			public void onHttpResponse(HttpRequest req, Handler handler);
		}
	public void setListener(HttpRequestListener l) {
		mListener = l;
	}

	public HttpURLConnection getConnection() {
		return mConnection;
	}

	/**
	 * POSTs postData as a form body that accepts gzip, with one-minute connect and read timeouts,
	 * then notifies the listener.
	 */
	public void submit(String postData, String userParam) throws Exception {

			URL url = new URL(mUrl);
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setReadTimeout(1000*60);
			mConnection.setConnectTimeout(1000*60);
			mConnection.setRequestMethod("POST");
			mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
			//写数据
			mConnection.getOutputStream().write(postData.getBytes());
			mConnection.getOutputStream().flush();
			mConnection.getOutputStream().close();
			
			// A JVM-wide system property: it turns off persistent connection reuse for connections
			// made afterwards, not only for this request.
			System.setProperty("http.keepAlive", "false");
			
			mConnection.connect();
            // Runs synchronously on the caller's thread, so an exception thrown by the listener
            // propagates out of submit.
            mListener.onHttpResponse(this, mHandler);   
	}
	/**
	 * Same POST as submit(postData, userParam), but it also sends userParam in an X_USER header
	 * and calls no listener; the caller reads the result through the getters.
	 */
	public void request(String postData, String userParam) throws Exception {

		URL url = new URL(mUrl);
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(1000*60);
		mConnection.setConnectTimeout(1000*60);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.setRequestProperty("X_USER", userParam);
		
		//写数据
		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		
		System.setProperty("http.keepAlive", "false");
		
		mConnection.connect();
	}
	/**
	 * Returns the body stream of a 2xx response, or of one 302 target, or else null; exceptions
	 * are caught, and the stream stays null if it was not yet obtained.
	 */
	public InputStream requestPic(String postData){
		
		InputStream inputStream = null;
		
		try
        {
        	URL  url = new URL(mUrl);;
        	mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setReadTimeout(1000*60); //1分钟
			mConnection.setConnectTimeout(1000*60);
			mConnection.setRequestMethod("POST");
			mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
			mConnection.getOutputStream().write(postData.getBytes());
			mConnection.getOutputStream().flush();
			mConnection.getOutputStream().close();
			
			mConnection.connect();
			HttpURLConnection.setFollowRedirects(true);//处理多级转向
			if(getStatusSuccess()){
				inputStream = getResponseInputStream();
				int responseSize = mConnection.getContentLength();
				setContentLength(responseSize);
			} else if (mConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {//302 重定向
				String location = mConnection.getHeaderField("Location");
				url = new URL(location);
				mConnection = (HttpURLConnection) url.openConnection();
				mConnection.setDoInput(true);
				mConnection.setReadTimeout(1000*60); //1分钟
				mConnection.setConnectTimeout(1000*60);
				mConnection.setRequestMethod("GET");
				
				mConnection.connect();
				HttpURLConnection.setFollowRedirects(true);//处理多级转向
				if(getStatusSuccess()){
					inputStream = getResponseInputStream();
					int responseSize = mConnection.getContentLength();
					setContentLength(responseSize);
				}
			}
			
			
        }catch(Exception e){
        	System.out.println("e");
        }
		return inputStream;
	}
	/**
	 * GET variant with no body and no extra headers; it then notifies the listener synchronously,
	 * like the POST submit.
	 */
	public void submit() throws Exception {

			URL url = new URL(mUrl);
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setReadTimeout(1000*60); //1分钟
			mConnection.setConnectTimeout(1000*60);
			mConnection.setRequestMethod("GET");
			mConnection.connect();
            mListener.onHttpResponse(HttpRequest.this, mHandler);   

	}



	/**
	 * Does nothing before any request has opened a connection; otherwise it closes the current
	 * one.
	 */
	public void cancel() {
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}

	/**
	 * Returns 0 when the code cannot be read, after logging the IOException, so 0 means unknown
	 * rather than an HTTP status.
	 */
	public int getStatusCode() {
		int resCode = 0;
		try {
			resCode = mConnection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			AppCaughtException.save(e);
		}
		return resCode;
	}

	/**
	 * True only for codes 200 through 299; any exception, including one from a missing connection,
	 * is logged and yields false.
	 */
	public boolean getStatusSuccess() {
		boolean success = false;
		try {
			int resCode = mConnection.getResponseCode();
			if (resCode >= 200 && resCode < 300) {
				success = true;
			}
		} catch (Exception e) {
			AppCaughtException.save(e);
		}
		return success;
	}
	/**
	 * True only for 302; a 301 or 303 returns false.
	 */
	public boolean isRedirect() {
		boolean success = false;
		try {
			int resCode = mConnection.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				success = true;
			}
		} catch (Exception e) {
			AppCaughtException.save(e);
		}
		return success;
	}
	/**
	 * Picks the decoding from Content-Encoding: "gzip" in any letter case, e.g. "GZIP", is wrapped
	 * in GZIPInputStream, and anything else, including a missing header, gives the raw stream.
	 */
	public InputStream getResponseInputStream() throws IOException {
		InputStream inputStream;
		
		mConnection.setInstanceFollowRedirects(false);
		String zipName = mConnection.getHeaderField("Content-Encoding");
		//如果是gzip压缩的数据，需要使用解压缩流包装输入流
		if (zipName!=null && zipName.equalsIgnoreCase("gzip")) {
			inputStream = new GZIPInputStream(mConnection.getInputStream());
		}
		//非gzip压缩數據
		else {
			inputStream = mConnection.getInputStream();
		}
		
	   
        return inputStream;
        
	}
	
	
	/**
     * 获取网页数据
     */
    private String readData(InputStream stream) throws Exception {
        StringBuilder sb = new StringBuilder();
        
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String s = br.readLine();
        while ( s != null ) {
            sb.append(s);
            
            s = br.readLine();
        }
        String respond = sb.toString();
        
        return respond;
    }
    
    /**
     * 获取网页数据
     */
    public String readData() throws Exception {
        // Joins lines without their terminators, so "a\nb" becomes "ab"; it decodes with the
        // platform default charset and closes the stream afterwards.
        String resp = null;
        
        InputStream stream = getResponseInputStream();//http response
        StringBuilder sb = new StringBuilder();
        
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String s = br.readLine();
        while ( s != null ) {
            sb.append(s);
            
            s = br.readLine();
        }
        resp = sb.toString();
        
        if (stream != null) {
        	stream.close();
        }
        
        return resp;
    }

	/**
	 * mType is a plain integer tag, stored and returned unchanged.
	 */
	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public int getContentLength() {
		return mContentLength;
	}
	public void setContentLength(int contentLength) {
		this.mContentLength = contentLength;
	}
}
