package com.telrodor.platform.jesgoo;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Jesgoo ad platform (com.jesgoo.sdk.InterstitialAd), singleton; init must run before
 * showAdvertisement.
 */
public class Jesgoo {

	private static final String INTERSTITIAL_AD = "com.jesgoo.sdk.InterstitialAd";

	private static Jesgoo jesgoo;
	private Activity activity;
	private Object interstitialAd;

	public static synchronized Jesgoo getInstance() {
		if (jesgoo == null)
			jesgoo = new Jesgoo();
		return jesgoo;
	}

	private Jesgoo() {
	}

	/**
	 * 初始化插屏广告；广告事件只记录日志
	 */
	public void init(Activity activity) {
		this.activity = activity;
		try {
			// The proxy is built on the activity's loader, so that loader must see this same
			// AdListener class.
			Class<?> adListenerClass = Class.forName("com.jesgoo.sdk.AdListener");
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { adListenerClass },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							// Every listener call is only logged and answered with null.
							Logger.i("TelroDorSDK", "Jesgoo -> " + method.getName());
							return null;
						}
					});
			// If this fails, interstitialAd stays null. A later show then fails inside
			// invokeMethod and is only logged.
			interstitialAd = Class.forName(INTERSTITIAL_AD).getConstructor(Activity.class, adListenerClass)
					.newInstance(activity, listener);
			Logger.d("TelroDorSDK", "Jesgoo.init() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Jesgoo.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 展示插屏广告（在UI线程）
	 */
	public void showAdvertisement() {
		// Needs init first, because activity is set there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PluginUtils.invokeMethod(activity.getClassLoader(), INTERSTITIAL_AD, "show", interstitialAd, null,
						null);
			}
		});
	}
}
