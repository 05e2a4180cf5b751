package com.hq.xectw.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTimeUtil {

	/**
	 * Takes seconds since the epoch, as the server sends them, and gives "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getTime(int time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The 1000L makes the product long, so large second counts don't overflow int.
		return sdf.format(new Date(time * 1000L));
	}
}
