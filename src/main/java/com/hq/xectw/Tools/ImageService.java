/*
 * Downloads the bytes at a URL with one GET request, returning them only on an HTTP 200 response.
 */
package com.hq.xectw.Tools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageService {

	public static byte[] getImage(String picturepath) throws Exception{
		byte[] bs=null;
		URL url=new URL(picturepath);
		HttpURLConnection conn=(HttpURLConnection) url.openConnection();
		// The timeout is in milliseconds: a ten-second connect limit.
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		// Any other status yields null, so callers must check; connection and read errors
		// propagate as exceptions.
		if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
			InputStream ins=conn.getInputStream();
			bs=StreamTool.read(ins);
			return bs;
		}
		return null;
	}
	
}
