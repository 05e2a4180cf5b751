/*
 * Holds eight String values under main_ names with plain getters and setters; price, score and
 * sell stay as text for the caller to parse.
 */
package com.hq.xectw.Bean;

/**
 * Fields start null, and setters store whatever they get, null or empty included.
 */
public class ProBean {
	private String main_P_Id;
	private String main_P_Name;
	private String main_P_TypeName;
	private String main_P_StoreName;
	/**
	 * Stored as given; nothing here checks that it is a reachable path or URL.
	 */
	private String main_P_ImgPath;
	/**
	 * Unlike the others, this field has no underscore after main, and its accessors follow that
	 * spelling: getMainP_Score and setMainP_Score.
	 */
	private String mainP_Score;
	private String main_P_Price;
	private String main_P_Sell;

	public String getMain_P_Sell() {
		return main_P_Sell;
	}

	public void setMain_P_Sell(String main_P_Sell) {
		this.main_P_Sell = main_P_Sell;
	}

	public String getMainP_Score() {
		return mainP_Score;
	}

	public void setMainP_Score(String mainP_Score) {
		this.mainP_Score = mainP_Score;
	}

	public String getMain_P_Price() {
		return main_P_Price;
	}

	public void setMain_P_Price(String main_P_Price) {
		this.main_P_Price = main_P_Price;
	}

	public String getMain_P_Name() {
		return main_P_Name;
	}

	public void setMain_P_Name(String main_P_Name) {
		this.main_P_Name = main_P_Name;
	}

	public String getMain_P_Id() {
		return main_P_Id;
	}

	public void setMain_P_Id(String main_P_Id) {
		this.main_P_Id = main_P_Id;
	}

	public String getMain_P_TypeName() {
		return main_P_TypeName;
	}

	public void setMain_P_TypeName(String main_P_TypeName) {
		this.main_P_TypeName = main_P_TypeName;
	}

	public String getMain_P_StoreName() {
		return main_P_StoreName;
	}

	public void setMain_P_StoreName(String main_P_StoreName) {
		this.main_P_StoreName = main_P_StoreName;
	}

	public String getMain_P_ImgPath() {
		return main_P_ImgPath;
	}

	public void setMain_P_ImgPath(String main_P_ImgPath) {
		this.main_P_ImgPath = main_P_ImgPath;
	}

}
