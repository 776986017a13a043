/*
 * Handles calls on the proxy IPaymentCallback. Every proxied method is reported, whatever its
 * name: onSuccess maps to result 1 with state 88888888, onFailed to result 2 with its second
 * argument as the error, and anything else to result 3. Each call then goes to
 * PluginController.charge and the shared TelroDorCallback.
 */
package com.telrodor.sdk.womusic;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 沃音乐支付回调实现类
 *
 */
public class WoMusicCallback implements InvocationHandler {

	/**
	 * Static, so the latest constructor call decides where every proxy's results go.
	 */
	private static TelroDorCallback sgCallback;

	public WoMusicCallback(TelroDorCallback sgCallback) {
		WoMusicCallback.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		// Stays null for every outcome except success, and is passed to charge as null.
		Integer pluginxResultState = null;
		int payResult;
		String errorInfo = "";

		if (method.getName().equals("onSuccess")) {
			payResult = 1;
			pluginxResultState = 88888888;
		} else if (method.getName().equals("onFailed")) {
			payResult = 2;
			// The error text is the second argument's toString, so a null there throws
			// NullPointerException.
			errorInfo = args[1].toString();
		} else {
			payResult = 3;
		}
		
		// The order id and real code come from Pay, where WoMusic.pay set them.
		PluginController.charge(Pay.getOrderId(), "3_" + Pay.getRealCode(), "", pluginxResultState);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		return null;
	}

}
