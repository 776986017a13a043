/*
 * Receives the payment library's result message, parses its key and value string, reports the
 * charge, and passes the outcome to the callback. Only messages whose what is 1000 are parsed. Any
 * other message still reports, with payResult 0, state 0 and empty price and error text.
 */
package com.telrodor.sdk.lyhtgh;

import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.HashMap;
import java.util.Map;

public class LyhtghHandler extends Handler
{
	private final String PAYRET_KEY_RESULT_STATUS = "result_status";
	private final String PAYRET_KEY_FAILED_CODE = "failed_code";
	private final String PAYRET_KEY_PAID_PRICE = "pay_price";
	
	private TelroDorCallback sgCallback;
	
	public LyhtghHandler(TelroDorCallback sgCallback) 
	{
		this.sgCallback = sgCallback;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		int payResult = 0;
		int pluginxResultState = 0;
		String errorInfo = "";
		String paidPrice = "";
		
		if (msg.what == 1000)
		{
			String result = (String) msg.obj;
			// Splitting on "&" or "=" gives alternating keys and values, e.g.
			// "result_status=0&pay_price=100" becomes [result_status, 0, pay_price, 100].
			String[] keyValues = result.split("&|=");
			Map<String, String> resultMap = new HashMap<String, String>();
			// split drops trailing empty values, so a last key may have no value
			for (int i = 0; i + 1 < keyValues.length; )
			{
				String key = keyValues[i++];
				String value = keyValues[i++];
				resultMap.put(key, value);
			}
			String resultStatus = resultMap.get(PAYRET_KEY_RESULT_STATUS);
			errorInfo = resultMap.get(PAYRET_KEY_FAILED_CODE);
			// The paid price is what the charge report receives after "6_".
			paidPrice = resultMap.get(PAYRET_KEY_PAID_PRICE);
			// Status 0 means success and clears errorInfo; a status that is not numeric makes
			// parseInt throw NumberFormatException.
			if (resultStatus != null && Integer.parseInt(resultStatus) == 0)
			{
				payResult = 1;
				pluginxResultState = 88888888;
				errorInfo = "";
			}
			else
			{
				payResult = 2;
				// A missing status reports state 0, and errorInfo stays null if failed_code was
				// absent.
				pluginxResultState = resultStatus == null ? 0 : Integer.parseInt(resultStatus);
			}
		}
		
		PluginController.charge(Pay.getOrderId(), "6_" + paidPrice, "", pluginxResultState);
		// Unlike JRListener, the callback is always invoked, without consulting
		// Pay.callbackFailureIteratePay.
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
	}
}
