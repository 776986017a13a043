// Stand-in for the Wandoujia (Mario) SDK's WandouGamesApi: initPlugin and the Builder at app
// start; pay answers onPayFail (not paid), or onPaySuccess when stub.Billing.paid is set;
// init, onResume and onPause only log.
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

public class WandouGamesApi {
	private final long appKey;

	private WandouGamesApi(long appKey) {
		this.appKey = appKey;
	}

	public static void initPlugin(Context context, long appKey, String securityKey) {
		Log.i("Mario", "initPlugin " + appKey);
	}

	public static class Builder {
		private final long appKey;

		public Builder(Context context, long appKey, String securityKey) {
			this.appKey = appKey;
		}

		public WandouGamesApi create() {
			return new WandouGamesApi(appKey);
		}
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void init(Activity activity) {
		Log.i("Mario", "init " + appKey);
	}

	public void pay(Activity activity, String goodsName, long moneyInFen, String outTradeNo, OnPayFinishedListener listener) {
		Log.i("Mario", "pay " + goodsName + " " + moneyInFen + " order " + outTradeNo);
		if (stub.Billing.paid) {
			listener.onPaySuccess(new PayResult());
		} else {
			listener.onPayFail(new PayResult());
		}
	}

	public void onResume(Activity activity) {
		Log.i("Mario", "onResume");
	}

	public void onPause(Activity activity) {
		Log.i("Mario", "onPause");
	}
}
