/*
 * Holds two Strings, d1AT_Id and d1AT_Name, set and read through plain accessors; both are null
 * until set.
 */
package com.hq.xectw.Bean.ads;

public class D1Bean {
	private String d1AT_Id;
	private String d1AT_Name;
	public String getD1AT_Id() {
		return d1AT_Id;
	}
	public void setD1AT_Id(String d1at_Id) {
		d1AT_Id = d1at_Id;
	}
	public String getD1AT_Name() {
		return d1AT_Name;
	}
	public void setD1AT_Name(String d1at_Name) {
		d1AT_Name = d1at_Name;
	}
	
	
	
}
