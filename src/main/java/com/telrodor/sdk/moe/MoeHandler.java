/*
 * Turns the Moe SDK's result messages into a billing sync and a callback. Each message's obj must
 * be a Bundle holding the order ID, amount, result code and result text.
 */
package com.telrodor.sdk.moe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class MoeHandler extends Handler {

	private TelroDorCallback sgCallback = null;
	
	public MoeHandler(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle result = null;

		result = (Bundle) msg.obj;

		Logger.d("TelroDorSDK", "MoeHandler -> what = " + msg.what + ";result = " + result);

		String app_orderid = result.getString("app_order_id");
		String pay_amount = result.getString("pay_amount");
		String result_code = result.getString("result_code");
		String result_msg = result.getString("result_msg");		
		
		Logger.i("TelroDorSDK", "MoeHandler -> 实际支付:" + pay_amount + ", 结果：" + result_code + "\t" + result_msg);
		
		// 支付结果回调: 1 成功，2 失败
		int code;
		Integer rc;
		// Result code "0" is success and is synced as 88888888. Any other code must be numeric;
		// for example, "3" syncs as 3 with callback code 2.
		if ("0".equals(result_code)) {
			code = 1;
			rc = 88888888;
		} else {
			code = 2;
			rc = Integer.valueOf(result_code);
		}
		
		// 计费同步
		PluginController.charge(app_orderid, "p_" + Pay.getRealCode(), "", rc);

		sgCallback.telrodorCallback(code, Pay.getPayCode(), app_orderid, result_msg);
	}
	
}
