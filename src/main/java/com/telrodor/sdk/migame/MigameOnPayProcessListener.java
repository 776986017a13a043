/*
 * Maps the Xiaomi finishPayProcess result code to a charge record and a TelroDorCallback call. The
 * order id, real code and pay code are read from the shared Pay state that Migame.payment sets.
 * Calls to any other method on the proxy do nothing and return null.
 */
package com.telrodor.sdk.migame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MigameOnPayProcessListener implements InvocationHandler {

	/**
	 * Static, so each construction replaces the callback used by all instances.
	 */
	private static TelroDorCallback sgCallback;
	
	private final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
	private final int MI_XIAOMI_PAYMENT_ERROR_CANCEL = -12;// 取消支付
	private final int MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL = -18004;// 取消支付
	private final int MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE = -18003;// 支付失败
	private final int MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT = -18005;// 重复购买
	private final int MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = -18006;// 正在执行
	private final int MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL = -102;// 登陆失败
	
	public MigameOnPayProcessListener(TelroDorCallback sgCallback) {
		MigameOnPayProcessListener.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Every non-success path keeps payResult 2; unknown codes also keep state 0 and an empty
		// errorInfo.
		int payResult = 2;
		int pluginxResultState = 0;
		String errorInfo = "";

		if (method.getName().equals("finishPayProcess")) {
			int resultCode = Integer.parseInt(String.valueOf(args[0]));
			switch (resultCode) {
			case MI_XIAOMI_PAYMENT_SUCCESS:// 支付成功
				payResult = 1;
				pluginxResultState = 88888888;
				Logger.i("TelroDorSDK", "Migame -> 购买成功");
				break;
			case MI_XIAOMI_PAYMENT_ERROR_CANCEL:// 支付操作取消
				// Failure cases pass the SDK's own code as the charge state, for example -18003 is
				// recorded as -18003.
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_CANCEL;
				errorInfo = "取消购买";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL:// 登陆失败
				// Login failure is reported with an empty errorInfo.
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL;
				Logger.i("TelroDorSDK", 
						"Migame -> 您还没有登陆，请先登陆");
				break;
			case MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL:// 取消购买
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL;
				errorInfo = "取消购买";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE:// 购买失败
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE;
				errorInfo = "购买失败";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT:// 重复购买
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT;
				errorInfo = "您已经购买过，无需购买";
				break;
			case MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED:// 正在执行
				pluginxResultState = MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED;
				errorInfo = "正在执行，不要重复操作";
				break;

			default:
				break;
			}

			// The charge tag is the platform product code prefixed with "e_".
			PluginController.charge(Pay.getOrderId(), 
					"e_"+Pay.getRealCode(), "", pluginxResultState);
			sgCallback.telrodorCallback(payResult, 
					Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
		return null;
	}

}
