package com.telrodor.sdk.mario;

import android.app.Activity;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

/**
 * 豌豆荚(Mario)计费，单例；WandouGamesApi由SmileApplication创建后交给setWandouGamesApi.
 */
public class Mario {

	private static final String API = "com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi";
	private static final String PAY_LISTENER = "com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener";

	private static Mario mario;
	private Activity activity;
	private TelroDorCallback sgCallback;
	/**
	 * Must be set through setWandouGamesApi before init. While it is null, every call on it fails
	 * and is only logged.
	 */
	private Object wandouGamesApi;

	public static synchronized Mario getInstance() {
		if (mario == null)
			mario = new Mario();
		return mario;
	}

	private Mario() {
	}

	public void setWandouGamesApi(Object wandouGamesApi) {
		this.wandouGamesApi = wandouGamesApi;
	}

	/**
	 * 初始化豌豆荚
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		// A failure here is logged inside invokeMethod, and init still reports Finish.
		PluginUtils.invokeMethod(activity.getClassLoader(), API, "init", wandouGamesApi,
				new Class[] { Activity.class }, new Object[] { activity });
		Logger.d("TelroDorSDK", "Mario.init() -> Finish.");
	}

	/**
	 * 豌豆荚计费；价格以分为单位
	 */
	public void pay(String paycode) {
		try {
			Properties marioProper = TelroDorService.getProperties(activity, "MarioPaycode.properties", "Mario");
			// Properties reads ISO-8859-1. Taking those bytes back as UTF-8 restores a name stored
			// as raw UTF-8.
			String productName = new String(marioProper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			// A whole number of fen, so "600" is 6.00 yuan. It must parse as a long.
			String productPrice = marioProper.getProperty(paycode + "_productPrice", "");
			if ("".equals(productName) || "".equals(productPrice)) {
				Pay.noGetPaycodeIteratePay(paycode);
				return;
			}
			// 32 hex characters: a random UUID with its four dashes removed.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setPrice(productPrice);
			Pay.setOrderId(orderId);
			Class<?> payListener = Class.forName(PAY_LISTENER);
			// onPaySuccess -> 1, onPayFail -> 2
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { payListener },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							// Any other listener method gets null and reports nothing.
							boolean paid = "onPaySuccess".equals(method.getName());
							if (paid || "onPayFail".equals(method.getName())) {
								Logger.i("TelroDorSDK", "Mario -> " + method.getName());
								// A failure passes state 0, not an SDK code.
								PluginController.charge(Pay.getOrderId(), "n_price_" + Pay.getPrice(), "", paid ? 88888888 : 0);
								sgCallback.telrodorCallback(paid ? 1 : 2, Pay.getPayCode(), Pay.getOrderId(), paid ? "" : "支付失败");
							}
							return null;
						}
					});
			// A price that is not numeric throws here after Pay already holds the new order. It is
			// only logged, and no callback comes.
			PluginUtils.invokeMethod(activity.getClassLoader(), API, "pay", wandouGamesApi,
					new Class[] { Activity.class, String.class, long.class, String.class, payListener },
					new Object[] { activity, productName, Long.parseLong(productPrice), orderId, listener });
			Logger.d("TelroDorSDK", "Mario.pay() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Mario.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Call these from the activity's onResume and onPause. They use the activity from init and
	 * Mario's own loader.
	 */
	public void marioOnResume() {
		PluginUtils.invokeMethod(Mario.class.getClassLoader(), API, "onResume", wandouGamesApi,
				new Class[] { Activity.class }, new Object[] { activity });
	}

	public void marioOnPause() {
		PluginUtils.invokeMethod(Mario.class.getClassLoader(), API, "onPause", wandouGamesApi,
				new Class[] { Activity.class }, new Object[] { activity });
	}
}
