// Stand-in for the Sky (skymobi zimon) SDK's EpsApplication: the SDK's start at app start.
package com.skymobi.pay.sdk.normal.zimon;

import android.content.Context;
import android.util.Log;

public class EpsApplication {
	public void onStart(Context context) {
		Log.i("EpsApplication", "onStart " + context.getPackageName());
	}
}
