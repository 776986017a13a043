/*
 * Two callbacks: onResponse receives the response text, onCancelled signals cancellation.
 */
package com.telrodor.utils.qihoo;

/**
 * SDK内网络请求回调
 */
public interface SdkHttpListener {

	void onResponse(String response);
	void onCancelled();
}
