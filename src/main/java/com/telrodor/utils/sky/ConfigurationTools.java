/*
 * Looks up the Sky merchant id and app id by key in the "Sky" section of SkyPaycode.properties,
 * logging each value it reads.
 */
package com.telrodor.utils.sky;

import android.content.Context;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;

/**
 * Reads the Sky merchant id and app id from SkyPaycode.properties (section "Sky").
 */
public class ConfigurationTools {

	public static String getMerchantId(Context context) {
		return getValue(context, "merchantId");
	}

	public static String getAppId(Context context) {
		return getValue(context, "appId");
	}

	private static String getValue(Context context, String key) {
		// A missing key yields an empty string, never null from this method. The lookup goes
		// through getProperties again on every call.
		String value = TelroDorService.getProperties(context, "SkyPaycode.properties", "Sky").getProperty(key, "");
		Logger.d("TelroDorSDK", "ConfigurationTools." + key + " -> " + value);
		return value;
	}
}
