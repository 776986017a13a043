// Stand-in for the Ehoo SDK's Ehoo: loads the SDK's library at app start.
package com.ehoo;

import android.content.Context;
import android.util.Log;

public class Ehoo {
	public static void loadLib(Context context) {
		Log.i("Ehoo", "loadLib " + context.getPackageName());
	}
}
