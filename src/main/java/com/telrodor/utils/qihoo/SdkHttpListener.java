package com.telrodor.utils.qihoo;

/**
 * SDK内网络请求回调
 */
public abstract interface SdkHttpListener {

	public abstract void onResponse(String response);
	public abstract void onCancelled();
}
