/*
 * Supplies two fixed strings through static getters; each call returns the same literal, and
 * nothing is computed or read.
 */
package com.hq.xectw.payTools;

public class PayStr {
	public static String getstr_pkcs8(){
		return "YOUR_RSA_PRIVATE_KEY_PKCS8";
	}
	public static String getstr_pay(){
		return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
	}
}
