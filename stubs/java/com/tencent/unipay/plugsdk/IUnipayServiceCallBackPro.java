// Stand-in for Tencent Unipay's IUnipayServiceCallBackPro: the pay-result callback, and its Stub,
// the base class the app's generated callback extends.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(UnipayResponse response) throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBackPro {
	}
}
