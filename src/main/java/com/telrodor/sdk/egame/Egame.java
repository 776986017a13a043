/*
 * Drives an external game payment SDK through static reflective calls for payment, exit and a
 * more-games screen. init initialises the SDK and builds one listener proxy around EgameListener,
 * which pay then reuses for every purchase. pay maps the game paycode to an alias, stores it in
 * Pay and passes it in a map under toolsAlias, the key that EgameListener reads back. showExit
 * hands its callback to exitHandler, which builds an exit listener proxy and calls the SDK's exit.
 */
package com.telrodor.sdk.egame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Egame {

	private Activity activity;
	private Context context;

	/**
	 * Built once in init; it stays null if init fails, and pay passes it on as it is.
	 */
	private Object egamePayListener; // 计费结果监听器

	private static Egame egame;

	public static synchronized Egame getInstance() {
		if (egame == null)
			egame = new Egame();
		return egame;
	}

	private Egame() {

	}

	/*
	 * 初始化egame
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.context = activity.getApplicationContext();

		try {
			// 初始化EgamePay
			PluginUtils.invokeStaticMethod(context.getClassLoader(),
					"cn.egame.terminal.paysdk.EgamePay", "init", new Class[] { Activity.class }, new Object[] { activity });
			// 注册计费监听器
			EgameListener payListenerHandler = new EgameListener(sgCallback);
			Class<?> egamePayListenerClass = Class.forName("cn.egame.terminal.paysdk.EgamePayListener");
			this.egamePayListener =  Proxy.newProxyInstance(context.getClassLoader(), new Class[] { egamePayListenerClass }, payListenerHandler);

			// 日志
			Logger.d("TelroDorSDK", "Egame.init() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Egame.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 电信Egame计费
	 * 
	 * @param paycode
	 *            计费代码
	 */
	public void pay(String paycode) {
		// 配置真正支付的paycode
		String realpaycode = TelroDorService.getProperties(activity, "EgamePaycode.properties", "Egame").getProperty(
				paycode, "");
		// 判断是否有支付代码，没有则采用迭代法支付渠道
		if ("".equals(realpaycode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			// 保存realpaycode的信息
			Pay.setRealCode(realpaycode);
			// 调用SDK计费接口
			Map<String, String> payParams = new HashMap<String, String>();
			// This key must match EgameListener's PAY_PARAMS_KEY_TOOLS_ALIAS, which reads the
			// alias from the map in the callback's first argument.
			payParams.put("toolsAlias", realpaycode);
			// 调用指定SDK的参数数据
			try {
				Class<?> egamePayListenerClass = Class.forName("cn.egame.terminal.paysdk.EgamePayListener");
				// 开始购买
				PluginUtils.invokeStaticMethod(context.getClassLoader(),
						"cn.egame.terminal.paysdk.EgamePay", "pay", new Class[] { Activity.class, Map.class, egamePayListenerClass },
						new Object[] { activity, payParams, egamePayListener });
				// 日志
				Logger.d("TelroDorSDK", "Egame.pay() -> Finish.");
			} catch (ClassNotFoundException e) {
				Logger.e("TelroDorSDK", "Egame.pay() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}

	/**
	 * The field is set up in the constructor, so the Handler is bound to the Looper of the thread
	 * that first calls getInstance, and exit work runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// 获取退出回调实例
				TelrodorExitCallback sgExitCallback = (TelrodorExitCallback) msg.obj;
				// 设置退出监听
				EgameExitListenner handler = new EgameExitListenner(sgExitCallback);
				// msg.obj carries the callback that showExit put there; the proxy routes the SDK's
				// exit events to EgameExitListenner.
				Class<?> egameExitListenerClass = Class.forName("cn.egame.terminal.paysdk.EgameExitListener");
				Object egameExitListener = Proxy.newProxyInstance(activity.getClassLoader(),
						new Class[] { egameExitListenerClass }, handler);
				PluginUtils.invokeStaticMethod(context.getClassLoader(),
						"cn.egame.terminal.paysdk.EgamePay", "exit", new Class[] { Activity.class, egameExitListenerClass },
						new Object[] { activity, egameExitListener });
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	};

	/**
	 * 电信Egame退出
	 * 
	 * @param sgExitCallback
	 *            退出回调
	 * @return 总是true
	 */
	public boolean showExit(TelrodorExitCallback sgExitCallback) {
		Message msg = new Message();
		msg.obj = sgExitCallback;
		// Posting to the handler moves the exit call onto the handler's thread; this method
		// returns true at once, before the SDK exit call runs.
		exitHandler.sendMessage(msg);
		return true;
	}

	/**
	 * 电信Egame更多游戏
	 */
	public void showMoreGame() {
		// Needs init to have run, since it uses the stored context and activity.
		PluginUtils.invokeStaticMethod(context.getClassLoader(),
				"cn.egame.terminal.paysdk.EgamePay", "moreGame", new Class[] { Activity.class },
				new Object[] { activity });
	}
}
