/*
 * Carries three String values, accountSet and two totals, through getters and setters that store
 * and return them with no checks.
 */
package com.hq.xectw.Bean;

public class ScPayBean {
	
	private String accountSet;
	/**
	 * Totals are strings, so summing or comparing them needs parsing by the caller; unset ones are
	 * null.
	 */
	private String totalProductMoney;
	private String totalServiceMoney;
	
	
	public String getAccountSet() {
		return accountSet;
	}
	public void setAccountSet(String accountSet) {
		this.accountSet = accountSet;
	}
	public String getTotalProductMoney() {
		return totalProductMoney;
	}
	public void setTotalProductMoney(String totalProductMoney) {
		this.totalProductMoney = totalProductMoney;
	}
	public String getTotalServiceMoney() {
		return totalServiceMoney;
	}
	public void setTotalServiceMoney(String totalServiceMoney) {
		this.totalServiceMoney = totalServiceMoney;
	}

	
	

}
