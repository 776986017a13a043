// Stand-in for the OPPO (nearme) game center SDK: doLogin signs in a fixed local user;
// doFixedKebiPayment answers onFailure (not paid), or onSuccess when stub.Billing.paid is set;
// the sprite calls only log.
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameCenterSDK {
	private static final GameCenterSDK INSTANCE = new GameCenterSDK();

	public static void init(GameCenterSettings settings, Context context) {
		Log.i("OPPO", "init " + settings.appKey + " by " + settings.getClass().getName());
	}

	public static GameCenterSDK getInstance() {
		return INSTANCE;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		callback.onSuccess("{\"nickName\":\"local-user\"}", 0);
	}

	public void doFixedKebiPayment(ApiCallback callback, FixedPayInfo payInfo, Activity activity) {
		Log.i("OPPO", "doFixedKebiPayment " + payInfo.productName + " x" + payInfo.goodsCount + " = " + payInfo.amount);
		if (stub.Billing.paid) {
			callback.onSuccess("paid " + payInfo.orderNo, 0);
		} else {
			callback.onFailure("pay cancelled", 1004);
		}
	}

	public void setmCurrentContext(Context context) {
		Log.i("OPPO", "setmCurrentContext");
	}

	public void doShowSprite(ApiCallback callback, Activity activity) {
		Log.i("OPPO", "doShowSprite");
	}

	public void doDismissSprite(Activity activity) {
		Log.i("OPPO", "doDismissSprite");
	}
}
