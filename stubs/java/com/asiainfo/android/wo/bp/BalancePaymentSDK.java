// Stand-in for China Unicom's Wo Music balance payment SDK (BalancePaymentSDK): a pay starts
// BalancePayActivity for result and returns the handler that turns that result into the callback.
package com.asiainfo.android.wo.bp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ailk.openplatform.entitys.OpenConsumer;
import com.asiainfo.android.wo.bp.callback.IPaymentCallback;
import com.asiainfo.android.wo.bp.callback.PayActivityResultHandler;

public class BalancePaymentSDK {
	private static final int REQUEST_PAY = 1001;

	public static void init(Context context, OpenConsumer consumer, String apiHost, String appName, String partnerName, String serverPhone) {
		Log.i("WoMusic", "init " + appName);
	}

	public static PayActivityResultHandler payWithoutCode(Activity activity, String productId, String productName, String orderId, double price, int timeOut, IPaymentCallback callback) {
		Log.i("WoMusic", "pay " + productId + " " + orderId);
		activity.startActivityForResult(new Intent(activity, BalancePayActivity.class).putExtra("orderId", orderId), REQUEST_PAY);
		return new PayActivityResultHandler(callback);
	}

	public static PayActivityResultHandler payWithCode(Activity activity, String productId, String productName, String orderId, double price, int timeOut, IPaymentCallback callback) {
		return payWithoutCode(activity, productId, productName, orderId, price, timeOut, callback);
	}
}
