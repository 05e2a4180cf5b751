package com.hq.xectw.Tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {

	/**
	 * Reads the stream to its end and gives all of its bytes.
	 */
	public static byte[] read(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks; only the len bytes of each read are kept, since the last read
		// is usually short.
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// After a full read the stream is closed here, so callers don't close it.
		inStream.close();
		return outStream.toByteArray();
	}
}
