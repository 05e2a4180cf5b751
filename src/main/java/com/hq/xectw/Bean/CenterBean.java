/*
 * Holds three String values, U_HeadImg, U_Nick and U_Phone, each read and written through a plain
 * getter and setter with no checks.
 */
package com.hq.xectw.Bean;

public class CenterBean {
	private String U_HeadImg;
	private String U_Nick;
	private String U_Phone;

	public String getU_Phone() {
		return U_Phone;
	}

	public void setU_Phone(String u_Phone) {
		U_Phone = u_Phone;
	}

	public String getU_Nick() {
		return U_Nick;
	}

	public void setU_Nick(String u_Nick) {
		U_Nick = u_Nick;
	}

	public String getU_HeadImg() {
		return U_HeadImg;
	}

	public void setU_HeadImg(String u_HeadImg) {
		U_HeadImg = u_HeadImg;
	}

}
