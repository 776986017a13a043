// Stand-in for Huawei pay's interface of the pay helper.
package com.android.huawei.pay.plugin;

import java.util.Map;

import android.app.Activity;

public interface IHuaweiPay {
	void startPay(Activity activity, Map<String, Object> params, IPayHandler handler);
}
