/*
 * Wires the game to an SDK that is reached only through reflection. initApplication reads settings
 * from a properties file, fills an SDK config object through setter calls, builds dynamic proxies
 * for the SDK's event-listener and dynamic-params interfaces, and passes all of them to the
 * platform's static init. init stores the activity and enters the game as guest. showExit posts
 * the exit callback to a Handler, which builds an exit-listener proxy and calls exitGame.
 * kugouOnDestroy releases the platform. The handler and kugouOnDestroy read the activity stored by
 * init, so init must run before either of them.
 */
package com.telrodor.statistics.kugou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class Kugou {

	/**
	 * Created lazily on the first getInstance call; the method is synchronized, so concurrent
	 * first calls still share one object.
	 */
	private static Kugou kugou = null;
	/**
	 * Set by init. The exit handler and kugouOnDestroy use it for its class loader, and the
	 * handler also passes it as exitGame's Activity argument.
	 */
	private Activity activity;

	public static synchronized Kugou getInstance() {
		if (kugou == null) {
			kugou = new Kugou();
		}

		return kugou;
	}

	private Kugou() {
	}

	/**
	 * The activity is stored before the SDK call, so it stays set even if that call fails; null
	 * types and args select the no-argument static method.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		// 以游客身份进入游戏
		PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.kugou.game.sdk.api.single.KGPlatform",
				"enterGameByGuest", null, null);
	}

	/**
	 * Any Exception from parsing or reflection jumps to the single catch at the end, so a failed
	 * step skips every later step, including the platform init call, and only a log entry remains.
	 */
	public void initApplication(Application application) {
		try {
			// 获取配置参数
			Properties kugouProper = TelroDorService.getProperties(application,
					"KugouStatsConfig.properties", "Kugou");
			// A missing key falls back to its default: 0 for numbers, "" for strings, false for
			// supportForceUpdate. A present but non-numeric value, e.g. merchantId=abc, throws
			// NumberFormatException and ends initialization.
			int merchantId = Integer.parseInt(kugouProper.getProperty(
					"merchantId", "0"));
			// Parsed as long because setAppId is looked up below with a long.class parameter.
			long appId = Long.parseLong(kugouProper.getProperty("appId", "0"));
			String appKey = kugouProper.getProperty("appKey", "");
			int gameId = Integer
					.parseInt(kugouProper.getProperty("gameId", "0"));
			String code = kugouProper.getProperty("code", "");
			// parseBoolean gives true only for "true" in any letter case; any other text, e.g.
			// "yes", quietly gives false.
			boolean supportForceUpdate = Boolean.parseBoolean(kugouProper
					.getProperty("supportForceUpdate", "false"));
			int activityOrientation = Integer.parseInt(kugouProper
					.getProperty("activityOrientation", "0"));

			// 获取SDK配置类
			Class<?> singleConfigClassType = Class
					.forName("com.kugou.game.sdk.api.single.SingleConfig");
			// newInstance needs an accessible no-argument constructor; otherwise it throws and the
			// catch below ends initialization.
			Object singleConfig = singleConfigClassType.newInstance();

			// 设置配置信息
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig",
					"setMerchantId", singleConfig, new Class[] { int.class },
					new Object[] { merchantId });
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig", "setAppId",
					singleConfig, new Class[] { long.class },
					new Object[] { appId });
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig", "setAppKey",
					singleConfig, new Class[] { String.class },
					new Object[] { appKey });
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig", "setGameId",
					singleConfig, new Class[] { int.class },
					new Object[] { gameId });
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig", "setSupportForceUpdate",
					singleConfig, new Class[] { boolean.class },
					new Object[] { supportForceUpdate });
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig", "setCode",
					singleConfig, new Class[] { String.class },
					new Object[] { code });
			PluginUtils.invokeMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.common.BaseSDKConfig", "setActivityOrientation",
					singleConfig, new Class[] { int.class },
					new Object[] { activityOrientation });

			// 定义API监听器
			InvocationHandler kugouOnPlatformEventListenerInvocationHandler = new KugouOnPlatformEventListener(application);
			Class<?> onPlatformEventListenerClassType = Class
					.forName("com.kugou.game.sdk.api.common.OnPlatformEventListener");
			// The proxy is built with the application's class loader so that it implements the
			// interface as loaded there. Every SDK call on it lands in the handler's invoke
			// method.
			Object kugouOnPlatformEventListener = Proxy.newProxyInstance(application.getClassLoader(),
					new Class[] { onPlatformEventListenerClassType },
					kugouOnPlatformEventListenerInvocationHandler);

			// 定义动态参数提供者
			InvocationHandler kugouDynamicParamsProviderInvocationHandler = new KugouDynamicParamsProvider();
			Class<?> dynamicParamsProviderClassType = Class
					.forName("com.kugou.game.sdk.api.common.DynamicParamsProvider");
			Object kugouDynamicParamsProvider = Proxy.newProxyInstance(application.getClassLoader(),
					new Class[] { dynamicParamsProviderClassType },
					kugouDynamicParamsProviderInvocationHandler);

			// 获取基础SDK配置类类型
			Class<?> baseSDKConfigClassType = Class
					.forName("com.kugou.game.sdk.api.common.BaseSDKConfig");

			// 初始化SDK
			PluginUtils.invokeStaticMethod(application.getClassLoader(),
					"com.kugou.game.sdk.api.single.KGPlatform", "init",
					new Class[] { Context.class, baseSDKConfigClassType,
							onPlatformEventListenerClassType,
							dynamicParamsProviderClassType }, new Object[] { application, singleConfig,
							kugouOnPlatformEventListener,
							kugouDynamicParamsProvider });

			// Logged only when every step above has succeeded.
			Logger.d("TelroDorSDK", "Kugou.initApplication() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Kugou.initApplication() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs Kugou, so
	 * the exitGame call runs on that thread. Constructing Kugou on a thread with no looper throws.
	 */
	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TelrodorExitCallback sgExitCallback = (TelrodorExitCallback) msg.obj;
			try {
				// 调用平台退出窗口
				InvocationHandler kugouOnExitListenerInvocationHandler = new KugouOnExitListener(
						sgExitCallback);
				Class<?> onExitListenerClassType = Class
						.forName("com.kugou.game.sdk.api.common.OnExitListener");
				// Each message creates a new KugouOnExitListener, which replaces its static
				// callback, so the most recent showExit callback is the one that gets notified.
				Object kugouOnExitListener = Proxy.newProxyInstance(
						Kugou.this.activity.getClassLoader(),
						new Class[] { onExitListenerClassType },
						kugouOnExitListenerInvocationHandler);
				PluginUtils
						.invokeStaticMethod(Kugou.this.activity.getClassLoader(),
								"com.kugou.game.sdk.api.single.KGPlatform",
								"exitGame",
								new Class[] { Activity.class,
										onExitListenerClassType },
								new Object[] { Kugou.this.activity,
										kugouOnExitListener });

				Logger.d("TelroDorSDK", "Kugou.showExit() -> Finish.");
			} catch (ClassNotFoundException e) {
				Logger.e("TelroDorSDK", "Kugou.showExit() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
	};

	/**
	 * Always returns true right away, because the platform exit runs later on the handler's
	 * thread; the result does not report whether the game exited.
	 */
	public boolean showExit(TelrodorExitCallback sgExitCallback) {
		Message msg = new Message();
		msg.obj = sgExitCallback;
		exitHandler.sendMessage(msg);

		return true;
	}

	/**
	 * Reads the activity of the single instance, so init must have run first; the true argument
	 * goes to release's boolean parameter.
	 */
	public void kugouOnDestroy() {
		// 释放平台资源
		PluginUtils.invokeStaticMethod(Kugou.getInstance().activity.getClassLoader(),
				"com.kugou.game.sdk.api.single.KGPlatform", "release", new Class[] { boolean.class }, new Object[] { true });
	}
}
