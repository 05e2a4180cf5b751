/*
 * Holds one image path; ProShopAct2.readData fills it from each IM_Path entry and imggetDate reads
 * it back.
 */
package com.hq.xectw.Bean;

public class ProAboutBean {
	private String pro_about_IM_Path;

	public String getPro_about_IM_Path() {
		return pro_about_IM_Path;
	}

	public void setPro_about_IM_Path(String pro_about_IM_Path) {
		this.pro_about_IM_Path = pro_about_IM_Path;
	}

}
