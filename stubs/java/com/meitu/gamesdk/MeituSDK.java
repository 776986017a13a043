// Stand-in for the Meitu game SDK: login signs in a fixed local user; pay answers -150 (failed),
// or 0 (paid) when stub.Billing.paid is set.
package com.meitu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class MeituSDK {
	private static final MeituSDK INSTANCE = new MeituSDK();

	public static MeituSDK getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String appId, String appKey) {
		Log.i("Meitu", "init " + appId);
	}

	public void login(Activity activity, OnLoginProcessListener listener) {
		Log.i("Meitu", "login local-user");
		listener.finishLoginProcess(0);
	}

	public void pay(Activity activity, String productId, String orderId, OnPayProcessListener listener) {
		Log.i("Meitu", "pay " + productId + " order " + orderId);
		listener.finishPayProcess(stub.Billing.paid ? 0 : -150);
	}
}
