/*
 * Closes c quietly: null is ignored and anything close throws is swallowed.
 */
package com.hq.xectw.image;

import java.io.Closeable;

public class ImageUtil {

	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Throwable t) {
			// nothing to do
		}
	}
}
