// Stand-in for the packer's DexHelper that installs MM's protected jar: there is no jar to
// install on this host, so it only records the call.
package com.secneo.sdkp;

import android.app.Application;
import android.util.Log;

public class DexHelper {
	public static void install(Application application, String jarName) {
		Log.i("DexHelper", "install " + jarName);
	}
}
