/*
 * Reports true only when external storage is mounted read-write; read-only or absent media give
 * false.
 */
package com.hq.xectw.Tools;

import android.os.Environment;

/**
 * 检查SdkCar 的挂载状态
 */
public class UserTools {
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
