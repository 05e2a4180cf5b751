/*
 * Callback pair that receives either a request's response text or its error text, each with a
 * code.
 */
package com.example.com.hq.xectw;

/**
 *  网络请求接口
 */
public interface ApiCallback {
	public void onSuccess(String response,int code);
	public void onFailure(String error,int code);
}
