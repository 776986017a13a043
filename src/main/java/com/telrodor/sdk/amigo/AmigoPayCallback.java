/*
 * Turns the SDK's payment result, delivered through a dynamic proxy, into a charge report and a
 * game callback, using the price, order id and paycode kept in Pay by Amigo.pay.
 */
package com.telrodor.sdk.amigo;

import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * amigo SDK的支付回调类
 */
public class AmigoPayCallback implements InvocationHandler {private TelroDorCallback sgCallback;

	public AmigoPayCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// These defaults apply to any method other than onSuccess or onFail: result 2 with report
		// state 0, and both the report and the game callback still happen.
		int payResult = 2;
		int pluginxResultState = 0;
		String description = "";
		// 计费成功
		if ("onSuccess".equals(method.getName())) {
			payResult = 1;
			Log.i("TelroDorSDK", "Amigo支付成功");
			pluginxResultState = 88888888;
		}
		// 计费失败
		else if ("onFail".equals(method.getName())) {
			payResult = 2;
			String responseCode = (String) args[0];
			description = (String) args[1];
			Log.i("TelroDorSDK", "Amigo支付失败：code：" + responseCode + "， des：" + description);
		} 
		// 上报
		PluginController.charge(Pay.getOrderId(), "s_price_" + Pay.getPrice(), "", pluginxResultState);
		// 返回支付回调
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), description);
		return null;
	}
}
