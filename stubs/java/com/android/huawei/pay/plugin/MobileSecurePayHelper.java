// Stand-in for Huawei pay's MobileSecurePayHelper, playing Huawei's pay service with the key pair
// it issued for this app (payRSAPublic and payRSAPrivate in the app's HuaweiPaycode.properties):
// it checks the request's sign; a wrong sign or an unpaid order answers returnCode "0" with
// errMsg "fail"; when stub.Billing.paid is set it answers errMsg "success" and order fields, signed.
package com.android.huawei.pay.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import android.app.Activity;
import android.util.Log;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

public class MobileSecurePayHelper implements IHuaweiPay {
	@Override
	public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
		Properties keys = new Properties();
		try (InputStream in = activity.getAssets().open("HuaweiPaycode.properties")) {
			keys.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Map<String, Object> signed = new HashMap<>();
		for (String key : new String[] { "userID", "applicationID", "amount", "productName", "productDesc", "requestId" }) {
			signed.put(key, params.get(key));
		}
		boolean signOk = Rsa.doCheck(HuaweiPayUtil.getSignData(signed), (String) params.get("sign"), keys.getProperty("payRSAPublic"));
		Log.i("Huawei", "startPay " + params.get("amount") + (signOk ? ", sign ok" : ", sign wrong"));
		Map<String, String> result = new HashMap<>();
		result.put("errMsg", signOk && stub.Billing.paid ? "success" : "fail");
		if (signOk && stub.Billing.paid) {
			result.put("userID", (String) params.get("userID"));
			result.put("amount", (String) params.get("amount"));
			result.put("requestId", (String) params.get("requestId"));
			result.put("orderID", UUID.randomUUID().toString().replace("-", ""));
			result.put("sign", Rsa.sign(HuaweiPayUtil.getSignData(result), keys.getProperty("payRSAPrivate")));
		}
		result.put("returnCode", "0");
		handler.onFinish(result);
	}
}
