// Stand-in for Huawei's floating buoy (BuoyOpenSDK): each call only logs.
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;
import android.util.Log;

/**
 * Every caller shares the single instance getIntance returns.
 */
public class BuoyOpenSDK {
	private static final BuoyOpenSDK INSTANCE = new BuoyOpenSDK();

	public static BuoyOpenSDK getIntance() {
		return INSTANCE;
	}

	public void showSmallWindow(Context context) {
		Log.i("Huawei", "showSmallWindow");
	}

	public void hideSmallWindow(Context context) {
		Log.i("Huawei", "hideSmallWindow");
	}

	public void hideBigWindow(Context context) {
		Log.i("Huawei", "hideBigWindow");
	}

	public void destroy(Context context) {
		Log.i("Huawei", "destroy");
	}
}
