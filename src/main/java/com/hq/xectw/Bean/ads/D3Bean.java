/*
 * Holds two Strings, d3AT_Id and d3AT_Name, set and read through plain accessors; both are null
 * until set.
 */
package com.hq.xectw.Bean.ads;

public class D3Bean {
	private String d3AT_Id;
	private String d3AT_Name;
	public String getD3AT_Id() {
		return d3AT_Id;
	}
	public void setD3AT_Id(String d3at_Id) {
		d3AT_Id = d3at_Id;
	}
	public String getD3AT_Name() {
		return d3AT_Name;
	}
	public void setD3AT_Name(String d3at_Name) {
		d3AT_Name = d3at_Name;
	}
	
	
}
