package com.telrodor.sdk.main;

/**
 * Pay result: 1 success, 2 failure, other codes as the SDK gives them.
 */
public interface TelroDorCallback {
	/**
	 * In the shown callers, errorInfo is "" on success. orderID is "" when a failed login came
	 * before any order.
	 */
	void telrodorCallback(int payResult, String payCode, String orderID, String errorInfo);
}
