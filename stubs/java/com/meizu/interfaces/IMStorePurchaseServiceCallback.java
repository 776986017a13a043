// Stand-in for the Meizu store's IMStorePurchaseServiceCallback: the purchase-result callback, and
// its Stub, the base class the app's generated callback extends.
package com.meizu.interfaces;

import android.os.RemoteException;

public interface IMStorePurchaseServiceCallback {
	void transactionFail(int errorCode, String errorMsg, String packageName, String productIdentify, String orderNum)
			throws RemoteException;

	void transactionSuccess(int result, String license, String packageName, String productIdentify, String orderNum)
			throws RemoteException;

	abstract class Stub implements IMStorePurchaseServiceCallback {
	}
}
