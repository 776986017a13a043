// Stand-in for the Ehoo SDK's PaySDK: merchant and app ids, and init.
package com.ehoo.app;

import android.content.Context;
import android.util.Log;

public class PaySDK {
	static String merID, openAppID;

	public static void setMerID(String id) { merID = id; }
	public static void setOpenAppID(String id) { openAppID = id; }

	public static void init(Context context, OnInitListener listener) {
		Log.i("PaySDK", "init " + merID + " " + openAppID);
		listener.onInitResult(merID != null && openAppID != null ? "0000" : "0001");
	}
}
