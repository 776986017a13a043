// Stand-in for Huawei pay's HuaweiPayUtil: the text to sign, key=value pairs sorted by key and
// joined with '&', without sign and empty values.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil {
	public static String getSignData(Map<String, ?> params) {
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
			if (!"sign".equals(e.getKey()) && e.getValue() != null && !"".equals(e.getValue())) {
				data.append(data.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return data.toString();
	}
}
