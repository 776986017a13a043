// Stand-in for the Lyhtgh pay SDK's application-time init (PayApplication.a).
package com.lyhtgh.pay.application;

import android.content.Context;
import android.util.Log;

public class PayApplication {
	public void a(Context context) {
		Log.i("Lyhtgh", "PayApplication.a");
	}
}
