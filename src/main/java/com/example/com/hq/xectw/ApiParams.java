/*
 * Four distinct integer flags: two for network outcome and two for result code.
 */
package com.example.com.hq.xectw;

public class ApiParams {

    public static final int NET_ERROR = 1;
	public static final int NET_OK = 2;
	
	public static final int CODE_OK = 3;
	public static final int CODE_ERROR = 4;
	
	
}
