/*
 * Holds one String, Img, through a plain getter and setter.
 */
package com.hq.xectw.Bean;

public class ImgBean {
	private String Img;

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

}
