package com.hq.xectw.Tools;

/**
 * Every endpoint is built from one host: the system property xectw.server (a base URL such as
 * http://127.0.0.1:8080) when it is set, else the fixed host below.
 */
public class ConUrl {

	private static String host() {
		return System.getProperty("xectw.server", "https://203.0.113.10");
	}

	
	/**
	 * 数据地址
	 */
	public static String getUrl(){
		String url="";
		url=host()+"/index.php/Home/Handle/index";
		return url;
	}
	
	
	/**
	 * 获取联系客服
	 */
	public static String getTelUrl(){
		String url="";
		url=host()+"/index.php/Home/Index/contact";
		return url;
	}
	
	public static String getAboutUrl(){
		String url="";
		url=host()+"/index.php/Home/Index/about";
		return url;
	}
	

}
