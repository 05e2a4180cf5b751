/*
 * Holds two Strings, xAT_Id and xAT_Name; accessor names keep the lowercase x, as in getxAT_Id.
 */
package com.hq.xectw.Bean.ads;

public class XBean {
	 private String xAT_Id;
	 private String xAT_Name;
	public String getxAT_Id() {
		return xAT_Id;
	}
	public void setxAT_Id(String xAT_Id) {
		this.xAT_Id = xAT_Id;
	}
	public String getxAT_Name() {
		return xAT_Name;
	}
	public void setxAT_Name(String xAT_Name) {
		this.xAT_Name = xAT_Name;
	}

}
