/*
 * Shared static settings: a remote address string and three locations under the external storage
 * root, used for exception logs, cached head images and the root itself.
 */
package com.hq.xectw.image;

import android.os.Environment;

public class GameConfig {
    public static String mUrl = "http://t.cn/RwhiwLx";
    public static String mExceptionPath = Environment.getExternalStorageDirectory().toString() + "/" + "Thinkline" + "/"+ "log" +"/";
    public static String mHeadPath = Environment.getExternalStorageDirectory().toString() + "/" + "MzGame" + "/"+ "Head" +"/";
    public static String mHeadPathlock = Environment.getExternalStorageDirectory().toString();
}
