/*
 * Handles every call made on the payment library's listener proxy. It turns the event into a
 * result code and reports the charge with the order and code kept in Pay. It then calls the
 * caller's callback unless Pay.callbackFailureIteratePay returns true.
 */
package com.telrodor.sdk.jr;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class JRListener implements InvocationHandler
{
	/**
	 * Static, so the callback given to the most recently constructed listener serves all
	 * instances.
	 */
	private static TelroDorCallback sgCallback;
	private final static int EVENT_MIRCOPAY_SUCCESS = 50;

	public JRListener(TelroDorCallback sgCallback)
	{
		JRListener.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		// Stays 0 for any method other than onPayEvent; 1 means success, 2 failure.
		int payResult = 0;
		int pluginxResultState = 0;
		String errorInfo = "";
		int eventCode = ( (Integer) args[0] ).intValue();
		if(method.getName().equals("onPayEvent"))
		{
			if(eventCode == EVENT_MIRCOPAY_SUCCESS)
			{
				payResult = 1;
				pluginxResultState = 88888888;
			}
			else
			{
				// The second argument is the failure code, used both as the state and as errorInfo
				// text, e.g. 1005 gives "1005".
				int payFailCode = ( (Integer) args[1] ).intValue();
				pluginxResultState = payFailCode;
				errorInfo = String.valueOf(payFailCode);
				payResult = 2;
			}
		}

		// The reported product is the real code prefixed with "a_".
		PluginController.charge(Pay.getOrderId(), "a_" + Pay.getRealCode(), "", pluginxResultState);

		if(!Pay.callbackFailureIteratePay(payResult, errorInfo))
		{
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
		return null;
	}
}
