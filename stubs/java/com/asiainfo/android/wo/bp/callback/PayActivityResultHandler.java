// Stand-in for Wo Music's activity-result handler: RESULT_OK gives onSuccess, any other onFailed.
package com.asiainfo.android.wo.bp.callback;

import android.app.Activity;
import android.content.Intent;

public class PayActivityResultHandler {
	private final IPaymentCallback callback;

	public PayActivityResultHandler(IPaymentCallback callback) {
		this.callback = callback;
	}

	public void handleResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
			callback.onSuccess(data.getStringExtra("orderId"));
		else
			callback.onFailed(String.valueOf(resultCode), "pay failed");
	}
}
