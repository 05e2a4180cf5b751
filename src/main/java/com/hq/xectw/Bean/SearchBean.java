/*
 * A plain holder: the three strings are stored and returned exactly as set, with no checks or
 * defaults.
 */
package com.hq.xectw.Bean;

/**
 * One search result: the product's id, name and store name.
 */
public class SearchBean {
	private String P_Id;
	private String P_Name;
	private String P_StoreName;

	public String getP_Id() {
		return P_Id;
	}

	public void setP_Id(String p_Id) {
		P_Id = p_Id;
	}

	public String getP_Name() {
		return P_Name;
	}

	public void setP_Name(String p_Name) {
		P_Name = p_Name;
	}

	public String getP_StoreName() {
		return P_StoreName;
	}

	public void setP_StoreName(String p_StoreName) {
		P_StoreName = p_StoreName;
	}
}
