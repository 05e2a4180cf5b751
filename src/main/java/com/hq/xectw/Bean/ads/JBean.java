/*
 * Holds two Strings, jAT_Id and jAT_Name; accessor names keep the lowercase j, as in getjAT_Id.
 */
package com.hq.xectw.Bean.ads;

public class JBean {
	private String jAT_Id;
	private String jAT_Name;
	public String getjAT_Id() {
		return jAT_Id;
	}
	public void setjAT_Id(String jAT_Id) {
		this.jAT_Id = jAT_Id;
	}
	public String getjAT_Name() {
		return jAT_Name;
	}
	public void setjAT_Name(String jAT_Name) {
		this.jAT_Name = jAT_Name;
	}

}
