package com.telrodor.sdk.dnpay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

/**
 * 接收支付结果
 * 
 */
public class DnPayHandler extends Handler {
	/**
	 * Static, so the latest constructed handler's callback serves every instance.
	 */
	private static TelroDorCallback sgCallback;
	
	public DnPayHandler(TelroDorCallback sgCallback) {
		DnPayHandler.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages other than what == 100 are still reported and returned, with result 0 and state
		// 0.
		int payResult = 0; // 支付结果
		int pluginxResultState = 0;
		String description = ""; // 描述
		// 获取支付结果状态码
		if (msg.what == 100) {
			Bundle bundle = msg.getData();
			// Any error code other than 4000 is failure (result 2) and is passed on as the description text.
			int resultCode = bundle.getInt("errcode"); // resultCode：错误码
			pluginxResultState = resultCode;
			// 成功
			if (resultCode == 4000) { /* 4000：成功 */
				payResult = 1;
				pluginxResultState = 88888888;
			}
			// 失败
			else { /* 其他：都为失败 */
				payResult = 2;
				description = String.valueOf(resultCode);
			}
		}
		// 生成订单号
		String orderCode = UUID.randomUUID().toString().replaceAll("-", "");
		// 上报
		PluginController.charge(orderCode, "9_" + Pay.getRealCode(), "", pluginxResultState);
		// 返回支付回调
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderCode, description);		
	}
}
