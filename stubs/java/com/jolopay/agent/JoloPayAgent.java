// Stand-in for the Jolo pay SDK's JoloPayAgent: operator payment that answers its handler with a result Bundle (result_code "0" when paid, else "1").
package com.jolopay.agent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * operatorPay posts one message, what 0 with the result Bundle as obj, to the given handler before
 * returning.
 */
public class JoloPayAgent {
	public static void onCreate(Context context, int showPayWait) {
		Log.i("JoloPayAgent", "onCreate " + showPayWait);
	}

	public static void operatorPay(Context context, String orderId, String productId, String productName, int amount,
			String desc, String userId, String session, Handler handler) {
		Log.i("JoloPayAgent", "operatorPay " + productId + " " + productName + " " + amount + " order " + orderId);
		Bundle result = new Bundle();
		result.putString("app_order_id", orderId);
		result.putString("pay_amount", String.valueOf(amount));
		result.putString("result_code", stub.Billing.paid ? "0" : "1");
		result.putString("result_msg", stub.Billing.paid ? "ok" : "fail");
		handler.obtainMessage(0, result).sendToTarget();
	}

	public static void onResume() {
		Log.i("JoloPayAgent", "onResume");
	}

	public static void onDestroy() {
		Log.i("JoloPayAgent", "onDestroy");
	}
}
