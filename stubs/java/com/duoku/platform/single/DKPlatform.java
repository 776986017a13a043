// Stand-in for the DKSingle SDK's DKPlatform: init answers function code 5001 (start the ads), bdgameInit answers
// the ads init, bdgameExit asks with an AlertDialog and answers onResponse on confirm only.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;

public class DKPlatform {
	private static final DKPlatform INSTANCE = new DKPlatform();

	public static DKPlatform getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, DKCMMMData mm,
			DKCMGBData gb, IDKSDKCallBack callback) {
		Log.i("DKPlatform", "init " + mode);
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		Log.i("DKPlatform", "bdgameInit");
		callback.onResponse("{\"function_code\":0,\"ads\":\"ready\"}");
	}

	public void bdgameExit(Activity activity, final IDKSDKCallBack callback) {
		Log.i("DKPlatform", "bdgameExit");
		new AlertDialog.Builder(activity).setMessage("DKPlatform: exit the game?")
				.setPositiveButton("Exit", (d, w) -> callback.onResponse("{\"function_code\":0}"))
				.setNegativeButton("Cancel", null).show();
	}
}
