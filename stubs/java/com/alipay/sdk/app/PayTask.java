// Stand-in for the Alipay SDK's PayTask: pay (called off the main thread) answers
// resultStatus 4000 (failed), or 9000 (paid) when stub.Billing.paid is set.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("pay must not run on the main thread");
		}
		Log.i("Alipay", "pay " + orderInfo);
		return stub.Billing.paid ? "resultStatus={9000};memo={};result={success=\"true\"}" : "resultStatus={4000};memo={pay failed};result={}";
	}
}
