// Stand-in for the JR payment SDK's PaymentLib: micro-payment by IMSI; answers event 50 when paid, else 51 with a fail code.
package com.android.b.payment;

import android.content.Context;
import android.util.Log;

public class PaymentLib {
	private static final PaymentLib INSTANCE = new PaymentLib();
	private String channel;

	public static PaymentLib getInstance() {
		return INSTANCE;
	}

	public void initSDK(Context context, String channel) {
		this.channel = channel;
		Log.i("PaymentLib", "initSDK " + channel);
	}

	public void mircoPay(Context context, String orderId, String code, String userId, MircoPaymentListener listener) {
		Log.i("PaymentLib", "mircoPay " + code + " order " + orderId + " user " + userId + " channel " + channel);
		if (stub.Billing.paid) listener.onPayEvent(50, 0);
		else listener.onPayEvent(51, 1001);
	}

	public void onResume(Context context) {
		Log.i("PaymentLib", "onResume");
	}

	public void onPause(Context context) {
		Log.i("PaymentLib", "onPause");
	}
}
