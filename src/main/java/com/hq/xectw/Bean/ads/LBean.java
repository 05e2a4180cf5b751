/*
 * Holds two Strings, lAT_Id and lAT_Name; accessor names keep the lowercase l, as in getlAT_Id.
 */
package com.hq.xectw.Bean.ads;

public class LBean {
	private String lAT_Id;
	private String lAT_Name;
	public String getlAT_Id() {
		return lAT_Id;
	}
	public void setlAT_Id(String lAT_Id) {
		this.lAT_Id = lAT_Id;
	}
	public String getlAT_Name() {
		return lAT_Name;
	}
	public void setlAT_Name(String lAT_Name) {
		this.lAT_Name = lAT_Name;
	}

}
