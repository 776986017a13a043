/*
 * Turns payment results from the proxied SDK listener into a charge report and a game callback,
 * keyed by the alias found in the result map.
 */
package com.telrodor.sdk.egame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

public class EgameListener implements InvocationHandler {

	public EgameListener(TelroDorCallback sgCallback) {
		EgameListener.sgCallback = sgCallback;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// paySuccess gives 1 with state 88888888; payFailed gives 2 with the fail reason as both
		// state and description; any other method gives 3 with state 0.
		int result = 0;
		int pluginxResultState = 0;
		String description = "";
		Map<String, String> payInfo = (Map<String, String>) args[0];
		String toolsAlias = payInfo.get(PAY_PARAMS_KEY_TOOLS_ALIAS); // 获取计费项的别名
		if (method.getName().equals("paySuccess")) {
			result = 1;
			pluginxResultState = 88888888;
		} else if (method.getName().equals("payFailed")) {
			result = 2;
			int failReason = (Integer) args[1];
			pluginxResultState = failReason;
			description = String.valueOf(failReason);
		} else {
			result = 3;
		}
		// 上报
		String orderCode = UUID.randomUUID().toString().replaceAll("-", "");
		// A fresh order id is made for each result rather than read from Pay; the item is "4_"
		// followed by the alias, for example "4_abc" for alias "abc".
		PluginController.charge(orderCode, "4_" + toolsAlias, "", pluginxResultState);
		// 返回支付回调
		sgCallback.telrodorCallback(result, Pay.getPayCode(), orderCode, description);
		return null;
	}

	/**
	 * Static, so the callback of the most recently constructed listener serves all instances.
	 */
	private static TelroDorCallback sgCallback;
	private static final String PAY_PARAMS_KEY_TOOLS_ALIAS = "toolsAlias";
}
