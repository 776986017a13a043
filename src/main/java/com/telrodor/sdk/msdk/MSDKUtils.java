package com.telrodor.sdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * MSDK helpers: debug lines tagged with the activity, the SHA signature of the goods fields and the
 * goods string handed to Unipay.
 */
public class MSDKUtils {

	private final Activity activity;

	public MSDKUtils(Activity activity) {
		this.activity = activity;
	}

	public void logger2d(String msg) {
		Logger.d("TelroDorSDK", "MSDK[" + activity.getClass().getSimpleName() + "] " + msg);
	}

	/**
	 * Logs the intent's action, data and extras (the launch platform and tokens MSDK reads).
	 */
	public void logger2d(Intent intent) {
		if (intent == null) {
			logger2d("intent is null");
			return;
		}
		StringBuilder sb = new StringBuilder("intent action=").append(intent.getAction())
				.append(" data=").append(intent.getDataString());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Extras can carry launch tokens, and each value is written to the debug log as it
				// is.
				sb.append(' ').append(key).append('=').append(extras.get(key));
			}
		}
		logger2d(sb.toString());
	}

	/**
	 * SHA-1 digest of the UTF-8 text as lowercase hex; "" when the digest fails.
	 */
	public String encodeBySHA(String text) {
		try {
			// 20 digest bytes give 40 hex characters. A null text throws, is caught, and gives "".
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The & 0xff mask keeps a negative byte to two digits, so (byte) -1 prints "ff"
				// and not "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return "";
		}
	}

	/**
	 * "key=value" pairs joined by "&", keys in sorted order so the same map gives the same string.
	 */
	public String mapToString(HashMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders keys by String.compareTo, so "B" comes before "a". A null key throws, and
		// a null value prints as "null".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
