package com.telrodor.sdk.main;

/**
 * 分享支付时的回调接口，可回调给游戏端做相应的处理
 */
public interface TelrodorShareCallback {
	
	/**
	 * Callers receive the outcome together with the SDK's error number, error message and the
	 * way the item was shared.
	 */
	public void telrodorShareCallback(boolean isShare, String errno, String errmsg, String shareWay);
	
}
