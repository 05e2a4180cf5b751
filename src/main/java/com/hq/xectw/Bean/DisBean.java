/*
 * Holds ten String values under R_ names, each read and written through a plain getter and setter.
 */
package com.hq.xectw.Bean;

/**
 * All values, R_Score, R_PScore and R_PPrice included, are text that starts null; no setter
 * validates, so a score is stored exactly as given, whatever its range.
 */
public class DisBean {
	private String R_Id;
	private String R_Content;
	private String R_Score;
	/**
	 * Stored as received; nothing here parses or formats it.
	 */
	private String R_CreatTime;
	private String R_PName;
	private String R_PSell;
	private String R_PPrice;
	private String R_SName;
	private String R_PScore;
	/**
	 * Like every field here, this is a plain string with no URL or path check.
	 */
	private String R_PHeadImg;

	public String getR_Id() {
		return R_Id;
	}

	public void setR_Id(String r_Id) {
		R_Id = r_Id;
	}

	public String getR_Content() {
		return R_Content;
	}

	public void setR_Content(String r_Content) {
		R_Content = r_Content;
	}

	public String getR_Score() {
		return R_Score;
	}

	public void setR_Score(String r_Score) {
		R_Score = r_Score;
	}

	public String getR_CreatTime() {
		return R_CreatTime;
	}

	public void setR_CreatTime(String r_CreatTime) {
		R_CreatTime = r_CreatTime;
	}

	public String getR_PName() {
		return R_PName;
	}

	public void setR_PName(String r_PName) {
		R_PName = r_PName;
	}

	public String getR_PSell() {
		return R_PSell;
	}

	public void setR_PSell(String r_PSell) {
		R_PSell = r_PSell;
	}

	public String getR_PPrice() {
		return R_PPrice;
	}

	public void setR_PPrice(String r_PPrice) {
		R_PPrice = r_PPrice;
	}

	public String getR_SName() {
		return R_SName;
	}

	public void setR_SName(String r_SName) {
		R_SName = r_SName;
	}

	public String getR_PScore() {
		return R_PScore;
	}

	public void setR_PScore(String r_PScore) {
		R_PScore = r_PScore;
	}

	public String getR_PHeadImg() {
		return R_PHeadImg;
	}

	public void setR_PHeadImg(String r_PHeadImg) {
		R_PHeadImg = r_PHeadImg;
	}

}
