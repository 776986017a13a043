// Stand-in for the Meizu store app's purchase service (package com.meizu.mstore) as
// IMStorePurchaseService.Stub.asInterface gives it: purchaseProduct answers the app's registered
// callback on the main looper, transactionFail (not paid), or transactionSuccess when
// stub.Billing.paid is set.
package com.meizu.interfaces;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stub.asInterface ignores the binder and returns one shared store that keeps one callback per
 * package name, so a later addPurchaseListener replaces an earlier one.
 */
public interface IMStorePurchaseService {
	void addPurchaseListener(String packageName, IMStorePurchaseServiceCallback callback);

	void removePurchaseListener(String packageName, IMStorePurchaseServiceCallback callback);

	void purchaseProduct(String productId, int count, String packageName);

	void removeBusiness(String orderNum);

	class Stub implements IMStorePurchaseService {
		private static final Stub STORE = new Stub();
		private final Map<String, IMStorePurchaseServiceCallback> listeners = new HashMap<>();

		public static IMStorePurchaseService asInterface(IBinder binder) {
			return STORE;
		}

		public void addPurchaseListener(String packageName, IMStorePurchaseServiceCallback callback) {
			listeners.put(packageName, callback);
		}

		public void removePurchaseListener(String packageName, IMStorePurchaseServiceCallback callback) {
			listeners.remove(packageName);
		}

		public void purchaseProduct(final String productId, int count, final String packageName) {
			// Each purchase gets a fresh 32-hex-digit order number.
			final String orderNum = UUID.randomUUID().toString().replace("-", "");
			Log.i("MStore", "purchaseProduct " + productId + " x" + count + " for " + packageName + " order " + orderNum);
			final IMStorePurchaseServiceCallback callback = listeners.get(packageName);
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					if (stub.Billing.paid) {
						callback.transactionSuccess(0, "license-" + orderNum, packageName, productId, orderNum);
					} else {
						callback.transactionFail(-1, "not paid", packageName, productId, orderNum);
					}
				} catch (RemoteException e) {
					Log.e("MStore", "callback failed", e);
				}
			});
		}

		public void removeBusiness(String orderNum) {
			Log.i("MStore", "removeBusiness " + orderNum);
		}
	}
}
