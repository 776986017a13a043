// Stand-in for the Mango box SDK's Mango: pays a code and answers its handler with what 0 (paid) or 1 (failed).
package com.telrodor.mango;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class Mango {
	private static final Mango INSTANCE = new Mango();
	private Handler handler;

	public static Mango getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String app, String setting, Handler handler) {
		this.handler = handler;
		Log.i("Mango", "init " + app + " " + setting);
	}

	public void pay(String code, String extra) {
		Log.i("Mango", "pay " + code);
		if (stub.Billing.paid) handler.obtainMessage(0, "ok").sendToTarget();
		else handler.obtainMessage(1, "fail").sendToTarget();
	}

	public void unregisterMango() {
		handler = null;
		Log.i("Mango", "unregisterMango");
	}
}
