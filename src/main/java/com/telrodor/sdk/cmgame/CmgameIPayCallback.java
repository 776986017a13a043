/*
 * Converts a payment result from a proxied SDK callback into a charge report and a game callback.
 */
package com.telrodor.sdk.cmgame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 移动基地计费回调类
 */
public class CmgameIPayCallback implements InvocationHandler {private static TelroDorCallback sgCallback;
	
	/**
	 * The callback is static, so each new instance replaces it for all instances.
	 */
	public CmgameIPayCallback(TelroDorCallback sgCallback) { CmgameIPayCallback.sgCallback = sgCallback; }

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// String.valueOf followed by parseInt accepts the code whether it arrives as a number or a
		// string; code 1 is success and is reported as 88888888, while other codes are reported
		// unchanged.
		int payResult = Integer.parseInt(String.valueOf(args[0])); // 计费响应的状态码
		int pluginxResultState = payResult;
		// 配置支付响应码为支付成功值
		if (1 == payResult) { pluginxResultState = 88888888; }
		// 处理业务
		String productCode = (String) args[1]; // 产品编码
		String msg = args[2].toString(); // 描述
		// 上报
		PluginController.charge(Pay.getOrderId(), "1_" + productCode, "", pluginxResultState);
		// 返回支付回调
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), msg);
		return null;
	}
}
