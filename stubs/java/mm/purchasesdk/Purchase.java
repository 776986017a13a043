// Stand-in for MM's billing SDK (China Mobile MM): order answers code 401 (not paid), or 102
// (order done) when stub.Billing.paid is set, on the main looper.
package mm.purchasesdk;

import java.util.HashMap;
import java.util.UUID;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Purchase {
	private static final Purchase INSTANCE = new Purchase();

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(int code) {
		return code == 100 ? "init ok" : "error " + code;
	}

	public void setAppInfo(String appId, String appKey, int skin) {
		Log.i("MM", "setAppInfo " + appId);
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish("100"));
	}

	/**
	 * This stub shows no confirmation screen and charges nothing, while MM asks the user to
	 * confirm the charge first.
	 */
	public void order(Context context, final String paycode, final OnPurchaseListener listener) {
		Log.i("MM", "order " + paycode);
		final HashMap<String, String> info = new HashMap<>();
		if (stub.Billing.paid) {
			info.put("OrderId", UUID.randomUUID().toString().replace("-", ""));
			info.put("Paycode", paycode);
			info.put("TradeID", UUID.randomUUID().toString().replace("-", ""));
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(stub.Billing.paid ? "102" : "401", info));
	}
}
