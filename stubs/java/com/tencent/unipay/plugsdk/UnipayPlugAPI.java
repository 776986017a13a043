// Stand-in for Tencent Unipay's UnipayPlugAPI: LaunchPay answers through the callback on the main
// looper, resultCode -1 (not paid), or 0 with payState 0 when stub.Billing.paid is set.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipayGoodsRequest;
import com.tencent.unipay.request.UnipayPayBaseRequest;

public class UnipayPlugAPI {
	public UnipayPlugAPI(Context context) {
	}

	public void setEnv(String env) {
		Log.i("Unipay", "env " + env);
	}

	public void setLogEnable(boolean enable) {
	}

	public void LaunchPay(UnipayPayBaseRequest request, final IUnipayServiceCallBackPro callback) {
		// Any request but a goods request throws here, unlike Unipay, which takes other kinds too.
		Log.i("Unipay", "LaunchPay " + ((UnipayGoodsRequest) request).prodcutId + " openId=" + request.openId
				+ " openKey=" + request.openKey);
		final UnipayResponse response = new UnipayResponse();
		response.resultCode = response.payState = stub.Billing.paid ? 0 : -1;
		response.resultMsg = stub.Billing.paid ? "paid" : "not paid";
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				callback.UnipayCallBack(response);
			} catch (RemoteException e) {
				Log.e("Unipay", "callback failed", e);
			}
		});
	}
}
