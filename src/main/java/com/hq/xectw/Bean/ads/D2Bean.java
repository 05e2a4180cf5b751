/*
 * Holds two Strings, d2AT_Id and d2AT_Name, set and read through plain accessors; both are null
 * until set.
 */
package com.hq.xectw.Bean.ads;

public class D2Bean {
	private String d2AT_Id;
	private String d2AT_Name;
	public String getD2AT_Id() {
		return d2AT_Id;
	}
	public void setD2AT_Id(String d2at_Id) {
		d2AT_Id = d2at_Id;
	}
	public String getD2AT_Name() {
		return d2AT_Name;
	}
	public void setD2AT_Name(String d2at_Name) {
		d2AT_Name = d2at_Name;
	}
	
	
}
