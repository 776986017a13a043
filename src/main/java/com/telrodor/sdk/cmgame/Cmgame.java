package com.telrodor.sdk.cmgame;

import android.app.Activity;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * 移动游戏基地 (cn.cmgame.billing.api.GameInterface)，单例；init必须先于其他调用.
 */
public class Cmgame {

	private static final String GAME_INTERFACE = "cn.cmgame.billing.api.GameInterface";

	private static Cmgame cmgame;
	private Activity activity;
	private Object payCallback; // 计费结果监听器

	public static synchronized Cmgame getInstance() {
		if (cmgame == null)
			cmgame = new Cmgame();
		return cmgame;
	}

	private Cmgame() {
	}

	/**
	 * 初始化移动游戏基地
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		try {
			// initializeApp comes before doBilling and exit. A failure inside it is logged by
			// invokeStaticMethod, and init goes on.
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "initializeApp",
					new Class[] { Activity.class }, new Object[] { activity });
			// One listener is made here and reused for every doBilling. It reports to the
			// sgCallback given to init.
			Class<?> iPayCallback = Class.forName(GAME_INTERFACE + "$IPayCallback");
			payCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { iPayCallback },
					new CmgameIPayCallback(sgCallback));
			Logger.d("TelroDorSDK", "Cmgame.init() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Cmgame.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 移动游戏基地计费
	 */
	public void pay(String paycode) {
		// Maps the game's paycode to the SDK's billing index.
		String billingIndex = TelroDorService.getProperties(activity, "CMPaycode.properties", "Cmgame").getProperty(
				paycode, "");
		if ("".equals(billingIndex)) {
			Pay.noGetPaycodeIteratePay(paycode);
			return;
		}
		Pay.setRealCode(billingIndex);
		// The SDK's cpParam holds at most 16 characters; it doubles as our order id.
		String orderId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
		Pay.setOrderId(orderId);
		try {
			// A missing SDK class is the only failure caught here. Failures in doBilling itself
			// are logged inside invokeStaticMethod.
			Class<?> iPayCallback = Class.forName(GAME_INTERFACE + "$IPayCallback");
			// doBilling(Context, isRepeated, useSms, billingIndex, cpParam, IPayCallback)
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "doBilling",
					new Class[] { Context.class, boolean.class, boolean.class, String.class, String.class, iPayCallback },
					new Object[] { activity, true, true, billingIndex, orderId, payCallback });
			Logger.d("TelroDorSDK", "Cmgame.pay() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Cmgame.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 移动游戏基地退出；结果稍后经sgExitCallback返回
	 */
	public boolean showExit(final TelrodorExitCallback sgExitCallback) {
		try {
			Class<?> exitCallback = Class.forName(GAME_INTERFACE + "$GameExitCallback");
			// onConfirmExit -> true, onCancelExit -> false
			Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { exitCallback },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							// Other callback methods are ignored and never reach sgExitCallback.
							if ("onConfirmExit".equals(method.getName()))
								sgExitCallback.telrodorExitCallback(true);
							else if ("onCancelExit".equals(method.getName()))
								sgExitCallback.telrodorExitCallback(false);
							return null;
						}
					});
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "exit",
					new Class[] { Context.class, exitCallback }, new Object[] { activity, listener });
			// True once exit has been handed over, even if the call failed inside
			// invokeStaticMethod. The answer comes later through sgExitCallback.
			return true;
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Cmgame.showExit() -> Error.");
			TelrodorUtils.printExceptionLog(e);
			return false;
		}
	}

	/**
	 * 移动游戏基地更多游戏
	 */
	public void showMoreGame() {
		// Needs init first, because activity is set there.
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), GAME_INTERFACE, "viewMoreGames",
				new Class[] { Context.class }, new Object[] { activity });
	}

	/**
	 * 通知移动游戏基地应用退出
	 */
	public void showExitApp() {
		// Resolves the SDK through Cmgame's own loader and needs no activity.
		PluginUtils.invokeStaticMethod(Cmgame.class.getClassLoader(), GAME_INTERFACE, "exitApp", null, null);
	}
}
