/*
 * Holds two Strings, s3AT_Id and s3AT_Name, set and read through plain accessors; both are null
 * until set.
 */
package com.hq.xectw.Bean.ads;

public class S3Bean {
	private String s3AT_Id;
	private String s3AT_Name;
	public String getS3AT_Id() {
		return s3AT_Id;
	}
	public void setS3AT_Id(String s3at_Id) {
		s3AT_Id = s3at_Id;
	}
	public String getS3AT_Name() {
		return s3AT_Name;
	}
	public void setS3AT_Name(String s3at_Name) {
		s3AT_Name = s3at_Name;
	}
	
	

}
