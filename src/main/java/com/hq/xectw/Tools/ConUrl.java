package com.hq.xectw.Tools;

/**
 * Every endpoint is built from the same fixed host; a change there must be made in each method.
 */
public class ConUrl {

	
	/**
	 * 数据地址
	 */
	public static String getUrl(){
		String url="";
		url="http://203.0.113.10/index.php/Home/Handle/index";
		return url;
	}
	
	
	/**
	 * 获取联系客服
	 */
	public static String getTelUrl(){
		String url="";
		url="http://203.0.113.10/index.php/Home/Index/contact";
		return url;
	}
	
	public static String getAboutUrl(){
		String url="";
		url="http://203.0.113.10/index.php/Home/Index/about";
		return url;
	}
	

}
