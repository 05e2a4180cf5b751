/*
 * Holds eleven String values under P_ names with plain getters and setters; price, score, sell,
 * total and store values stay as text, so any arithmetic needs parsing by the caller.
 */
package com.hq.xectw.Bean;

/**
 * Every field starts null, and no setter checks or converts its argument, so an empty or malformed
 * value passes through unchanged.
 */
public class DetBean {
	private String P_Id;
	private String P_Name;
	private String P_Score;
	private String P_Option;
	private String P_Total;
	private String P_Store;
	private String P_StoreName;
	private String P_TypeName;
	private String P_Price;
	private String P_Sell;
	/**
	 * Kept as one String; nothing in this class splits or parses it.
	 */
	private String P_ImgSet;

	public String getP_ImgSet() {
		return P_ImgSet;
	}

	public void setP_ImgSet(String p_ImgSet) {
		P_ImgSet = p_ImgSet;
	}

	public String getP_Sell() {
		return P_Sell;
	}

	public void setP_Sell(String p_Sell) {
		P_Sell = p_Sell;
	}

	public String getP_Score() {
		return P_Score;
	}

	public void setP_Score(String p_Score) {
		P_Score = p_Score;
	}

	public String getP_Price() {
		return P_Price;
	}

	public void setP_Price(String p_Price) {
		P_Price = p_Price;
	}

	public String getP_Option() {
		return P_Option;
	}

	public void setP_Option(String p_Option) {
		P_Option = p_Option;
	}

	public String getP_Name() {
		return P_Name;
	}

	public void setP_Name(String p_Name) {
		P_Name = p_Name;
	}

	public String getP_Id() {
		return P_Id;
	}

	public void setP_Id(String p_Id) {
		P_Id = p_Id;
	}

	public String getP_Total() {
		return P_Total;
	}

	public void setP_Total(String p_Total) {
		P_Total = p_Total;
	}

	public String getP_Store() {
		return P_Store;
	}

	public void setP_Store(String p_Store) {
		P_Store = p_Store;
	}

	public String getP_TypeName() {
		return P_TypeName;
	}

	public void setP_TypeName(String p_TypeName) {
		P_TypeName = p_TypeName;
	}

	public String getP_StoreName() {
		return P_StoreName;
	}

	public void setP_StoreName(String p_StoreName) {
		P_StoreName = p_StoreName;
	}

}
