package com.telrodor.sdk.main;

/**
 * 分享支付时的回调接口，可回调给游戏端做相应的处理
 */
public interface TelrodorShareCallback {
	
	/**
	 * Callers receive the outcome together with the pay code, order id and an extra code string.
	 */
	public void telrodorShareCallback(boolean ifSucceed, String payCode, String orderId, String desCode);
	
}
