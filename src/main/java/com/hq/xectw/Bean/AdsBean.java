/*
 * Holds five String values under AD_ names with matching getters and setters; nothing is validated
 * or converted.
 */
package com.hq.xectw.Bean;

/**
 * Each field starts null until its setter runs, so AD_CreatTime stays as text in whatever form the
 * caller supplied.
 */
public class AdsBean {
	private String AD_Id;
	private String AD_Content;
	private String AD_Receive;
	private String AD_Phone;
	private String AD_CreatTime;

	public String getAD_Id() {
		return AD_Id;
	}

	public void setAD_Id(String aD_Id) {
		AD_Id = aD_Id;
	}

	public String getAD_Content() {
		return AD_Content;
	}

	public void setAD_Content(String aD_Content) {
		AD_Content = aD_Content;
	}

	public String getAD_Receive() {
		return AD_Receive;
	}

	public void setAD_Receive(String aD_Receive) {
		AD_Receive = aD_Receive;
	}

	public String getAD_Phone() {
		return AD_Phone;
	}

	public void setAD_Phone(String aD_Phone) {
		AD_Phone = aD_Phone;
	}

	public String getAD_CreatTime() {
		return AD_CreatTime;
	}

	public void setAD_CreatTime(String aD_CreatTime) {
		AD_CreatTime = aD_CreatTime;
	}

}
