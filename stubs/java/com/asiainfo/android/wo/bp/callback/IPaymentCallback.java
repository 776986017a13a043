// Stand-in for Wo Music's payment callback.
package com.asiainfo.android.wo.bp.callback;

public interface IPaymentCallback {
	void onSuccess(String orderId);

	void onFailed(String code, String message);
}
