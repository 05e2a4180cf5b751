/*
 * Holds three String values, R_Content, U_Nick and R_CreatTime, through plain accessors;
 * R_CreatTime is kept as text, not parsed.
 */
package com.hq.xectw.Bean;

public class ComBean {
	private String R_Content;
	private String U_Nick;
	private String R_CreatTime;

	public String getR_Content() {
		return R_Content;
	}

	public void setR_Content(String r_Content) {
		R_Content = r_Content;
	}

	public String getU_Nick() {
		return U_Nick;
	}

	public void setU_Nick(String u_Nick) {
		U_Nick = u_Nick;
	}

	public String getR_CreatTime() {
		return R_CreatTime;
	}

	public void setR_CreatTime(String r_CreatTime) {
		R_CreatTime = r_CreatTime;
	}

}
