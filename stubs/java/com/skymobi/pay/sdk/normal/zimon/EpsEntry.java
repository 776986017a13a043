// Stand-in for the Sky (skymobi zimon) SDK's EpsEntry: starts an SMS payment; answers message 1000 with pay_status 102 when paid, else 101.
package com.skymobi.pay.sdk.normal.zimon;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpsEntry {
	private static final EpsEntry INSTANCE = new EpsEntry();

	public static EpsEntry getInstance() {
		return INSTANCE;
	}

	public void startPay(Activity activity, String orderInfo, Handler handler) {
		Log.i("EpsEntry", "startPay " + orderInfo);
		Matcher price = Pattern.compile("(?:^|&)price=(\\d+)").matcher(orderInfo);
		String result = "msg_code=100&pay_price=" + (price.find() ? price.group(1) : "0");
		result += stub.Billing.paid ? "&pay_status=102" : "&pay_status=101&error_code=1";
		handler.obtainMessage(1000, result).sendToTarget();
	}
}
