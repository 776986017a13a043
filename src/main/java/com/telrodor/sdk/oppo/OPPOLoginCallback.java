/*
 * Proxy handler for the login ApiCallback: it logs every callback and, for onFailure only, records
 * a charge tagged "o_" plus the real code with the error code as its state, then reports result 2
 * to the SDK caller.
 */
package com.telrodor.sdk.oppo;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OPPOLoginCallback implements InvocationHandler{
	private TelroDorCallback sgCallback;
	
	public OPPOLoginCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Expects every proxied method to receive a content value first and an Integer code
		// second; the code is unboxed before the method name is checked.
		String content = String.valueOf(args[0]);
		int errorCode = (Integer) args[1];
		Logger.d("TelroDorSDK", "OPPOLoginCallback -> 登陆:..."+method.getName()+content);
		int payResult=2;
		int pluginxResultState=errorCode;
		// Only a failed login is reported back
		if("onFailure".equals(method.getName())){
			PluginController.charge(Pay.getOrderId(), "o_"+Pay.getRealCode(), "", pluginxResultState);
			sgCallback.telrodorCallback(
					payResult ,Pay.getPayCode(),Pay.getOrderId(),content);
		}
		return null;
	}
	
}
