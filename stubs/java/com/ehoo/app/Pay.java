// Stand-in for the Ehoo SDK's Pay: runs one payment; answers a successful ResultBean when paid, else a failed one.
package com.ehoo.app;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Pay {
	private PayOption option;
	private OnPayListener listener;

	public Pay(Context context) {
	}

	public void setPayOptions(PayOption option) { this.option = option; }
	public void setOnPayListener(OnPayListener listener) { this.listener = listener; }

	public void start() {
		Log.i("EhooPay", "start " + option.chargePoint + " order " + option.orderID + " " + option.orderDate + " merchant " + PaySDK.merID);
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("chargepoint", option.chargePoint);
		boolean paid = stub.Billing.paid;
		listener.onPostPayResult(new ResultBean(paid, paid ? 0 : 1001, extra, paid ? "success" : "fail"));
	}
}
