package com.hq.xectw.image;

import java.security.MessageDigest;

public class MD5andKL {

	/**
	 * The lower-case hex MD5 of the text, used as the cache file name of a picture URL.
	 */
	public static String MD5(String inStr) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					inStr.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255 and %02x pads to two digits, so the name is always 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
