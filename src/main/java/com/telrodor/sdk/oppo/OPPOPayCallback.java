/*
 * Proxy handler for the payment ApiCallback that maps the outcome to a charge record and a result
 * for the caller.
 */
package com.telrodor.sdk.oppo;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OPPOPayCallback implements InvocationHandler {
	/**
	 * Static, so each new handler replaces the callback for every earlier instance too; the most
	 * recently constructed handler's callback is the one used.
	 */
	private static TelroDorCallback sgCallback;
	
	public OPPOPayCallback(TelroDorCallback sgCallback) {
		OPPOPayCallback.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		String content = String.valueOf(args[0]);
		int errorCode = (Integer) args[1];
		Logger.d("TelroDorSDK", "OPPOPayCallback -> 支付"+method.getName()+content);
		
		int payResult=2;
		int pluginxResultState=0;
		// onSuccess gives result 1 and state 88888888, onFailure gives result 2 with the SDK's
		// error code, and any other method gives result 2 with state 0; the charge tag is
		// "o_price_" plus the stored unit price.
		if(method.getName().equals("onSuccess")){
			payResult=1;
			pluginxResultState=88888888;
		}else if(method.getName().equals("onFailure")){
			pluginxResultState=errorCode;
		}
		PluginController.charge(Pay.getOrderId(), "o_price_"+Pay.getPrice(), "", pluginxResultState);
		sgCallback.telrodorCallback(payResult,Pay.getPayCode(),Pay.getOrderId(),content);
		
		return null;
	}

}
