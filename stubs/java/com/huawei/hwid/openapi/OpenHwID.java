// Stand-in for Huawei's account SDK (OpenHwID): releasing its resources only logs.
package com.huawei.hwid.openapi;

import android.util.Log;

public class OpenHwID {
	public static void releaseResouce() {
		Log.i("Huawei", "releaseResouce");
	}
}
