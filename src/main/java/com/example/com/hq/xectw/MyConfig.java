/*
 * Holds static URL and storage-path settings, each path built once at class load from the external
 * storage directory and ending in a separator.
 */
package com.example.com.hq.xectw;

import android.os.Environment;

public class MyConfig {

	public static String mUrl = "";
	public static String mExceptionPath= Environment.getExternalStorageDirectory().toString()+"/" +"Thinkline" +"/"+"log"+"/";
	public static String mHeadPath = Environment.getExternalStorageDirectory().toString()+"/"+"MzGame"+"/"+"Head"+"/";
	public static String mPicPath = Environment.getExternalStorageDirectory().toString()+"/"+""+"/"+""+"/";
	
}
