// Stand-in for the Xiaomi game SDK (MiCommplatform): Init at app start, miLogin logs in a fixed
// local user, miUniPay answers -18003 (failed), or 0 (paid) when stub.Billing.paid is set.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	private static final MiCommplatform INSTANCE = new MiCommplatform();

	public static void Init(Context context, MiAppInfo info) {
		Log.i("Migame", "Init " + info.appId);
	}

	public static MiCommplatform getInstance() {
		return INSTANCE;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		Log.i("Migame", "miLogin local-user");
		// The account is passed as a String here, unlike the Xiaomi SDK, which passes a
		// MiAccountInfo.
		listener.finishLoginProcess(0, "local-user");
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		Log.i("Migame", "miUniPay " + info.productCode + " x" + info.count + " order " + info.cpOrderId);
		listener.finishPayProcess(stub.Billing.paid ? 0 : -18003);
	}
}
