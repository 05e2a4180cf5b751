/*
 * Holds two String values, PayAD_Id and PayAD_Content, with plain getters and setters and no
 * validation.
 */
package com.hq.xectw.Bean;

public class PayadsBean {
	private String PayAD_Id;
	private String PayAD_Content;

	public String getPayAD_Id() {
		return PayAD_Id;
	}

	public void setPayAD_Id(String payAD_Id) {
		PayAD_Id = payAD_Id;
	}

	public String getPayAD_Content() {
		return PayAD_Content;
	}

	public void setPayAD_Content(String payAD_Content) {
		PayAD_Content = payAD_Content;
	}

}
