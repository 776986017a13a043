package com.telrodor.platform.dksingle;

import com.telrodor.integration.handler.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler behind IDKSDKCallBack for the ads init (DKSingle.initAds): logs the SDK's answer.
 */
public class DKSingleAdsCallback implements InvocationHandler {

	public DKSingleAdsCallback() {
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Other callback methods are ignored. String.valueOf keeps a null answer printable as
		// "null".
		if ("onResponse".equals(method.getName())) {
			// The answer is a JSON text like the platform init's; it is only reported.
			Logger.d("TelroDorSDK", "DKSingle.initAds() -> " + String.valueOf(args[0]));
		}
		return null;
	}
}
