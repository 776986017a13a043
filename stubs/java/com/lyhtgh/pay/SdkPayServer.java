// Stand-in for the Lyhtgh pay SDK's SdkPayServer: signs the order fields (MD5), and a pay answers
// message 1000 "result_status=1&failed_code=..." (not paid), or result_status=0 when
// stub.Billing.paid is set, on the handler given to startSdkServerPay.
package com.lyhtgh.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SdkPayServer {
	private static final SdkPayServer INSTANCE = new SdkPayServer();

	public static SdkPayServer getInstance() {
		return INSTANCE;
	}

	public void initSdkPayServer() {
		Log.i("Lyhtgh", "initSdkPayServer");
	}

	public String getSignature(String password, Object[] pairs) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Object value : pairs)
			text.append(value).append('&');
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(password).toString().getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	public void startSdkServerPay(Activity activity, Handler handler, String orderInfo) {
		Log.i("Lyhtgh", "startSdkServerPay " + orderInfo);
		String price = orderInfo.replaceAll(".*&price=([^&]*).*", "$1");
		handler.obtainMessage(1000, stub.Billing.paid ? "result_status=0&pay_price=" + price
				: "result_status=1&failed_code=E1001&pay_price=" + price).sendToTarget();
	}
}
