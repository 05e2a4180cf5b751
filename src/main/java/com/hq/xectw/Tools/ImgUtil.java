package com.hq.xectw.Tools;

import java.io.FileInputStream;

public class ImgUtil {

	/**
	 * Gives the bytes of the picture file at path, or null when it can't be read.
	 */
	public static byte[] decodeBitmap(String path) {
		try {
			// A missing file or a read error gives null instead of throwing.
			return StreamTool.read(new FileInputStream(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
