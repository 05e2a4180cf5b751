/*
 * Holds two Strings, s2AT_Id and s2AT_Name, set and read through plain accessors; both are null
 * until set.
 */
package com.hq.xectw.Bean.ads;

public class S2Bean {
	private String s2AT_Id;
	private String s2AT_Name;
	public String getS2AT_Id() {
		return s2AT_Id;
	}
	public void setS2AT_Id(String s2at_Id) {
		s2AT_Id = s2at_Id;
	}
	public String getS2AT_Name() {
		return s2AT_Name;
	}
	public void setS2AT_Name(String s2at_Name) {
		s2AT_Name = s2at_Name;
	}
	
	

}
