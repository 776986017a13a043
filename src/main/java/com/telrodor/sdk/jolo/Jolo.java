/*
 * Drives Jolo payments through the JoloPayAgent class, reached by reflection through the
 * activity's class loader. On the single shared instance, init must run first, because it stores
 * the activity that pay, joloOnResume and joloOnDestroy all use. pay looks the product up in
 * JoloPaycode.properties, records the real code and a new order id in Pay, and starts the agent's
 * payment. The result comes back to JoloHandler.
 */
package com.telrodor.sdk.jolo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

/**
 * Jolo支付
 */
public class Jolo {

	private Activity activity;
	private Handler joloHandler;

	/*
	 * 单例
	 */
	private static Jolo jolo = null;

	public static synchronized Jolo getInstance() {
		if (jolo == null) {
			jolo = new Jolo();
		}
		return jolo;
	}

	private Jolo() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		// Jolo支付等待的进度方式
		int showPayWait = Integer.parseInt(TelroDorService.getProperties(activity, "JoloPaycode.properties", "Jolo").getProperty("showPayWait", "0"));
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.jolopay.agent.JoloPayAgent", "onCreate",
				new Class[] { Context.class, int.class }, new Object[] { activity, showPayWait });
		
		joloHandler = new JoloHandler(sgCallback);
	}

	public void pay(final String paycode) {
		Properties joloProper = TelroDorService.getProperties(activity, "JoloPaycode.properties", "Jolo");

		String realCode = joloProper.getProperty(paycode + "_productId", "");
		// The real code is recorded in Pay even when the lookup below fails and no order is
		// started.
		Pay.setRealCode(realCode);
		// Jolo所需参数：
		// 商品ID
		String appProductId = realCode;

		// 商品名称
		String appProductName;
		// 金额
		int payAmount = Integer.parseInt(joloProper.getProperty(paycode + "_productPrice", "0"));

		// 支付描述
		String appPaydescription = null;

		try {
			// The name's characters are turned back into ISO-8859-1 bytes and decoded as UTF-8,
			// which restores UTF-8 text that was read as Latin-1; the IOException covers an
			// unsupported encoding.
			appProductName = new String(joloProper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			// A missing product id or name hands the pay code to Pay.noGetPaycodeIteratePay and
			// starts no order.
			if ("".equals(appProductId) || "".equals(appProductName)) {
				Pay.noGetPaycodeIteratePay(paycode);
				return;
			}

			// 商户自定义订单号
			String appOrderid = UUID.randomUUID().toString().replaceAll("-", "");
			
			Pay.setOrderId(appOrderid);
			
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.jolopay.agent.JoloPayAgent", "operatorPay",
					new Class[] { Context.class, String.class, String.class, String.class, int.class, String.class, String.class, String.class, Handler.class },
					new Object[] { activity, appOrderid, appProductId, appProductName, payAmount, appPaydescription, null, null, joloHandler });

			Logger.d("TelroDorSDK", "Jolo.pay() -> Finish.");
		} catch (IOException e) {
			Logger.e("TelroDorSDK", "Jolo.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void joloOnResume() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.jolopay.agent.JoloPayAgent", "onResume", null, null);
	}

	public void joloOnDestroy() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.jolopay.agent.JoloPayAgent", "onDestroy", null, null);
	}
}
