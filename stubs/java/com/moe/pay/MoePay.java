// Stand-in for the Moe pay SDK's MoePay: pays a product and answers its handler with a result Bundle (result_code "0" when paid, else "1").
package com.moe.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class MoePay {
	public static void onCreate(Context context) {
		Log.i("MoePay", "onCreate");
	}

	public static void pay(Context context, String orderId, String productId, String productName, int price, String payType, Handler handler) {
		Log.i("MoePay", "pay " + productId + " " + productName + " " + price + " order " + orderId);
		Bundle result = new Bundle();
		result.putString("app_order_id", orderId);
		result.putString("pay_amount", String.valueOf(price));
		result.putString("result_code", stub.Billing.paid ? "0" : "1");
		result.putString("result_msg", stub.Billing.paid ? "ok" : "fail");
		handler.obtainMessage(0, result).sendToTarget();
	}

	public static void onResume() {
		Log.i("MoePay", "onResume");
	}

	public static void onDestroy() {
		Log.i("MoePay", "onDestroy");
	}
}
