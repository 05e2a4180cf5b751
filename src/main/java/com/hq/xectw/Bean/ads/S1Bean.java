/*
 * Holds two Strings, AT_Id and AT_Name, with plain accessors; both read null until their setters
 * run.
 */
package com.hq.xectw.Bean.ads;

public class S1Bean {
	
	private String AT_Id;
	private String AT_Name;
	public String getAT_Id() {
		return AT_Id;
	}
	public void setAT_Id(String aT_Id) {
		AT_Id = aT_Id;
	}
	public String getAT_Name() {
		return AT_Name;
	}
	public void setAT_Name(String aT_Name) {
		AT_Name = aT_Name;
	}
	
	

}
