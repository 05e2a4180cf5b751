/*
 * Holds the same nine String fields, with the same getters and setters, as ScBean1; the two
 * classes share no type, so neither can stand for the other.
 */
package com.hq.xectw.Bean;

/**
 * Accessors only store and return the reference: no validation, trimming or parsing happens, and
 * unset fields read as null.
 */
public class ScBean2 {
/**
 * Kept as text like every field here, so callers must parse it before doing arithmetic.
 */
private String C_Count;
	
	private String C_Id;
	private String F_PName;
	private String C_PSell;
	private String C_PHeadImg;
	private String C_POriginType;
	private String C_PPrice;
	private String C_SName;
	private String C_Pid;
	
	
	public String getC_Pid() {
		return C_Pid;
	}
	public void setC_Pid(String c_Pid) {
		C_Pid = c_Pid;
	}
	public String getC_Count() {
		return C_Count;
	}
	public void setC_Count(String c_Count) {
		C_Count = c_Count;
	}
	public String getF_PName() {
		return F_PName;
	}
	public void setF_PName(String f_PName) {
		F_PName = f_PName;
	}
	public String getC_PSell() {
		return C_PSell;
	}
	public void setC_PSell(String c_PSell) {
		C_PSell = c_PSell;
	}
	public String getC_PPrice() {
		return C_PPrice;
	}
	public void setC_PPrice(String c_PPrice) {
		C_PPrice = c_PPrice;
	}
	public String getC_POriginType() {
		return C_POriginType;
	}
	public void setC_POriginType(String c_POriginType) {
		C_POriginType = c_POriginType;
	}
	public String getC_SName() {
		return C_SName;
	}
	public void setC_SName(String c_SName) {
		C_SName = c_SName;
	}
	public String getC_PHeadImg() {
		return C_PHeadImg;
	}
	public void setC_PHeadImg(String c_PHeadImg) {
		C_PHeadImg = c_PHeadImg;
	}
	public String getC_Id() {
		return C_Id;
	}
	public void setC_Id(String c_Id) {
		C_Id = c_Id;
	}
	
}
