/*
 * Receives a Jolo payment result message and maps its result code to a payment result. It reports
 * the charge to PluginController and then notifies the TelroDorCallback unless Pay takes over the
 * failure.
 */
package com.telrodor.sdk.jolo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

/**
 * 支付回调.
 */
public class JoloHandler extends Handler {
	private TelroDorCallback sgCallback;
	private final String KEY_APP_ORDERID = "app_order_id";
	private final String KEY_PAY_AMOUNT = "pay_amount";
	private final String KEY_RESULT_CODE = "result_code";
	private final String KEY_RESULT_MSG = "result_msg";

	public JoloHandler(TelroDorCallback sgCallback) {
		super();
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// msg.obj must be a Bundle; a null obj throws on the first getString.
		Bundle result = (Bundle) msg.obj;
		Logger.d("TelroDorSDK", "JoloHandler -> ：what = " + msg.what + ";result = " + result);
		String app_orderid = result.getString(KEY_APP_ORDERID);
		String pay_amount = result.getString(KEY_PAY_AMOUNT);
		String result_code = result.getString(KEY_RESULT_CODE);
		String result_msg = result.getString(KEY_RESULT_MSG);
		Logger.d("TelroDorSDK", "JoloHandler -> ：" + "实际支付:" + pay_amount + ", 结果:" + result_code + "\t" + result_msg);
		int payResult;
		Integer pluginxResultState;
		// Code "0" is success and is reported with state 88888888. Any other code, such as "1003",
		// gives payResult 2 and state 1003. A non-numeric or missing code throws
		// NumberFormatException.
		if ("0".equals(result_code)) {
			payResult = 1;
			pluginxResultState = 88888888;
		} else {
			payResult = 2;
			pluginxResultState = Integer.parseInt(result_code);
		}
		PluginController.charge(app_orderid, "j_" + Pay.getRealCode(), "", pluginxResultState);
		// The callback runs only when callbackFailureIteratePay returns false.
		if (!Pay.callbackFailureIteratePay(payResult, result_msg)) {
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), app_orderid, result_msg);
		}
	}

}
