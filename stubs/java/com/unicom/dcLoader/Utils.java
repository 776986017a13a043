// Stand-in for China Unicom's Wo Store (unipay) SDK, com.unicom.dcLoader.Utils: pay answers flag 2
// (failed), or 1 (success) when stub.Billing.paid is set, to the listener given to pay.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, int flag2, String error);
	}

	private static final Utils INSTANCE = new Utils();

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i("WoStore", "initSDK");
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		Log.i("WoStore", "pay " + code);
		listener.PayResult(code, stub.Billing.paid ? 1 : 2, 0, stub.Billing.paid ? "success" : "failed");
	}
}
