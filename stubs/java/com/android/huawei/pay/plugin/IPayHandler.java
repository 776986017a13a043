// Stand-in for Huawei pay's result listener: the result fields (returnCode, errMsg, sign, ...).
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
	void onFinish(Map<String, String> result);
}
