/*
 * Receives every call made on the plugin's listener proxy. It maps the plugin's result code to the
 * game's result code, records a charge under a fresh order id, and then notifies the game's
 * callback.
 */
package com.telrodor.sdk.smilegame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

public class SGListener implements InvocationHandler{
    private TelroDorCallback sgCallback;
    private final int SUBSCRIBE_EXCEPTION = -1;
	private final int SUBSCRIBE_SUCCEED = 0;
    
	public SGListener(TelroDorCallback sgCallback){
		this.sgCallback=sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)throws Throwable {
    	String errorInfo = null;
    	// String.valueOf lets any argument whose text is an integer be parsed.
    	int payResult = Integer.parseInt(String.valueOf(args[0]));
		int pluginxResultState = payResult;
	    // Only bilingCalback is mapped. For any other method, the raw args[0] value goes on as
	    // both the result and the state, and errorInfo stays null.
	    if(method.getName().equals("bilingCalback")){
	    	if(payResult == SUBSCRIBE_SUCCEED){    		
				payResult = 1;
				errorInfo = "";
				pluginxResultState = 88888888;
    		}else if(payResult == SUBSCRIBE_EXCEPTION){
    			errorInfo = "订购异常";
    			payResult = 3;
    		}else{
    			// Any code other than 0 or -1 takes its message from the fourth argument and
    			// reports result 2.
    			errorInfo = (String) args[3];
    			payResult = 2;
    		}
	    }
	    
		// A random UUID with the dashes removed, giving 32 hex characters.
		String orderID = UUID.randomUUID().toString().replaceAll("-", "");
    	PluginController.charge(orderID, "b_"+Pay.getRealCode(), "", pluginxResultState);
    	
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(),orderID,errorInfo);
		return null;
	}

}
