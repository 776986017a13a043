// Stand-in for the UC pay SDK's SDKCore: registerEnvironment at app start; pay answers
// onErrorResponse (not paid), or onSuccessful with type 101 when stub.Billing.paid is set.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class SDKCore {
	public static void registerEnvironment(Application application) {
		Log.i("UC", "registerEnvironment");
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		Log.i("UC", "pay " + intent.getStringExtra("product_name") + " " + intent.getStringExtra("order_amount"));
		if (stub.Billing.paid) {
			listener.onSuccessful(0, new Response(101));
		} else {
			listener.onErrorResponse(new Exception("pay cancelled"));
		}
	}
}
