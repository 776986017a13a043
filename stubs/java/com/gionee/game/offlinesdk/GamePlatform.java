// Stand-in for the Gionee (Amigo) offline SDK's GamePlatform: init at app start, initPlugin
// reports ready, pay answers onFail (not paid), or onSuccess when stub.Billing.paid is set.
package com.gionee.game.offlinesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GamePlatform {
	private static final GamePlatform INSTANCE = new GamePlatform();

	public static void init(Context context, AppInfo appInfo) {
		Log.i("Amigo", "init " + appInfo.apiKey);
	}

	public static GamePlatform getInstance() {
		return INSTANCE;
	}

	public void initPlugin(Activity activity, InitPluginCallback callback) {
		callback.onEvent(0);
	}

	public void pay(Activity activity, OrderInfo order, PayCallback callback) {
		Log.i("Amigo", "pay " + order.productName + " " + order.totalFee + " order " + order.cpOrderNum);
		if (stub.Billing.paid) {
			callback.onSuccess();
		} else {
			callback.onFail("-1", "pay cancelled");
		}
	}
}
