/*
 * Holds seven String values under P_ names, read and written through plain accessors with no
 * checks.
 */
package com.hq.xectw.Bean;

/**
 * P_Price and P_Count are text, and P_IsComment is a String rather than a boolean, so callers
 * compare or parse it themselves; every field starts null.
 */
public class OrderDetBean {
	private String P_Id;
	private String P_ImgSet;
	private String P_Name;
	private String P_Price;
	private String P_Count;
	private String P_StoreName;
	private String P_IsComment;

	public String getP_Name() {
		return P_Name;
	}

	public void setP_Name(String p_Name) {
		P_Name = p_Name;
	}

	public String getP_Price() {
		return P_Price;
	}

	public void setP_Price(String p_Price) {
		P_Price = p_Price;
	}

	public String getP_ImgSet() {
		return P_ImgSet;
	}

	public void setP_ImgSet(String p_ImgSet) {
		P_ImgSet = p_ImgSet;
	}

	public String getP_StoreName() {
		return P_StoreName;
	}

	public void setP_StoreName(String p_StoreName) {
		P_StoreName = p_StoreName;
	}

	public String getP_Count() {
		return P_Count;
	}

	public void setP_Count(String p_Count) {
		P_Count = p_Count;
	}

	public String getP_Id() {
		return P_Id;
	}

	public void setP_Id(String p_Id) {
		P_Id = p_Id;
	}

	public String getP_IsComment() {
		return P_IsComment;
	}

	public void setP_IsComment(String p_IsComment) {
		P_IsComment = p_IsComment;
	}

}
