/*
 * Holds eight String values under collect_ names, each with a plain getter and setter; numbers
 * such as collect_F_PPrice and collect_F_PScore stay as text, so callers parse them.
 */
package com.hq.xectw.Bean;

/**
 * Fields start null and setters accept any value, null included, with no trimming or validation.
 */
public class CollectBean {
	private String collect_F_Id;
	private String collect_F_PName;
	private String collect_F_PSell;
	private String collect_F_PScore;
	private String collect_F_PPrice;
	private String collect_F_SName;
	/**
	 * Its getter and setter keep this spelling, getCoolect_F_PHeadImg and setCoolect_F_PHeadImg,
	 * so callers must use it too.
	 */
	private String coolect_F_PHeadImg;
	/**
	 * Stored apart from collect_F_Id; the class never links or compares the two.
	 */
	private String collect_F_Pid;

	public String getCollect_F_Id() {
		return collect_F_Id;
	}

	public void setCollect_F_Id(String collect_F_Id) {
		this.collect_F_Id = collect_F_Id;
	}

	public String getCollect_F_PName() {
		return collect_F_PName;
	}

	public void setCollect_F_PName(String collect_F_PName) {
		this.collect_F_PName = collect_F_PName;
	}

	public String getCollect_F_PSell() {
		return collect_F_PSell;
	}

	public void setCollect_F_PSell(String collect_F_PSell) {
		this.collect_F_PSell = collect_F_PSell;
	}

	public String getCollect_F_PScore() {
		return collect_F_PScore;
	}

	public void setCollect_F_PScore(String collect_F_PScore) {
		this.collect_F_PScore = collect_F_PScore;
	}

	public String getCollect_F_PPrice() {
		return collect_F_PPrice;
	}

	public void setCollect_F_PPrice(String collect_F_PPrice) {
		this.collect_F_PPrice = collect_F_PPrice;
	}

	public String getCollect_F_SName() {
		return collect_F_SName;
	}

	public void setCollect_F_SName(String collect_F_SName) {
		this.collect_F_SName = collect_F_SName;
	}

	public String getCoolect_F_PHeadImg() {
		return coolect_F_PHeadImg;
	}

	public void setCoolect_F_PHeadImg(String coolect_F_PHeadImg) {
		this.coolect_F_PHeadImg = coolect_F_PHeadImg;
	}

	public String getCollect_F_Pid() {
		return collect_F_Pid;
	}

	public void setCollect_F_Pid(String collect_F_Pid) {
		this.collect_F_Pid = collect_F_Pid;
	}

}
