// Stand-in for the JR payment SDK's MircoPaymentListener: the pay-result callback JR.java proxies.
package com.android.b.payment;

public interface MircoPaymentListener {
	void onPayEvent(int eventCode, int failCode);
}
