package com.telrodor.sdk.meitu;

import android.app.Activity;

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
 * 美图计费，单例；先登录再支付，支付结果由PayProcessListener处理.
 */
public class Meitu {

	private static final String SDK = "com.meitu.gamesdk.MeituSDK";
	private static final String LOGIN_LISTENER = "com.meitu.gamesdk.OnLoginProcessListener";
	private static final String PAY_LISTENER = "com.meitu.gamesdk.OnPayProcessListener";

	private static Meitu meitu;
	private Activity activity;
	private TelroDorCallback sgCallback;
	private Object meituSDK;
	/**
	 * Set only by a successful login. Nothing here resets it, so later pays skip login.
	 */
	private boolean isLogin;

	public static synchronized Meitu getInstance() {
		if (meitu == null)
			meitu = new Meitu();
		return meitu;
	}

	private Meitu() {
	}

	/**
	 * 初始化美图
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		// appId and appKey live in the same file as the paycode-to-productId entries.
		Properties meituProper = TelroDorService.getProperties(activity, "MeituPaycode.properties", "Meitu");
		// If getInstance fails, meituSDK stays null. init and every later call then fail inside
		// invokeMethod and are only logged.
		meituSDK = PluginUtils.invokeStaticMethod(activity.getClassLoader(), SDK, "getInstance", null, null);
		PluginUtils.invokeMethod(activity.getClassLoader(), SDK, "init", meituSDK,
				new Class[] { Activity.class, String.class, String.class },
				new Object[] { activity, meituProper.getProperty("appId", ""), meituProper.getProperty("appKey", "") });
		Logger.d("TelroDorSDK", "Meitu.init() -> Finish.");
	}

	/**
	 * 登录后支付；已登录则直接支付
	 */
	public void login(final String paycode) {
		if (isLogin) {
			pay(paycode);
			return;
		}
		try {
			Class<?> loginListener = Class.forName(LOGIN_LISTENER);
			// finishLoginProcess(0) = logged in
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { loginListener },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							if ("finishLoginProcess".equals(method.getName())) {
								Logger.i("TelroDorSDK", "Meitu -> login " + args[0]);
								// Any non-zero code is a failed login. It reports 2 with an empty
								// orderId, since no order exists yet.
								if ((Integer) args[0] == 0) {
									// Set before pay so a later login call goes straight to pay.
									isLogin = true;
									pay(paycode);
								} else {
									sgCallback.telrodorCallback(2, Pay.getPayCode(), "", "登录失败");
								}
							}
							return null;
						}
					});
			PluginUtils.invokeMethod(activity.getClassLoader(), SDK, "login", meituSDK,
					new Class[] { Activity.class, loginListener }, new Object[] { activity, listener });
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Meitu.login() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Reached only through login.
	 */
	private void pay(String paycode) {
		// Paycodes share the file with appId and appKey, so a paycode must not use either name.
		String productId = TelroDorService.getProperties(activity, "MeituPaycode.properties", "Meitu").getProperty(paycode, "");
		if ("".equals(productId)) {
			Pay.noGetPaycodeIteratePay(paycode);
			return;
		}
		Pay.setRealCode(productId);
		String orderId = UUID.randomUUID().toString().replaceAll("-", "");
		Pay.setOrderId(orderId);
		try {
			Class<?> payListener = Class.forName(PAY_LISTENER);
			// A new listener is made for each pay, and it reports to sgCallback.
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { payListener },
					new PayProcessListener(sgCallback, activity));
			PluginUtils.invokeMethod(activity.getClassLoader(), SDK, "pay", meituSDK,
					new Class[] { Activity.class, String.class, String.class, payListener },
					new Object[] { activity, productId, orderId, listener });
			Logger.d("TelroDorSDK", "Meitu.pay() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Meitu.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
