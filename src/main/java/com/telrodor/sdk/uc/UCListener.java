/*
 * Handles calls on the second proxy registered by UC.init. It logs success when the method is
 * named callback and failure for any other method, returns null, and never reports to the game.
 */
package com.telrodor.sdk.uc;

import com.telrodor.integration.handler.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class UCListener implements InvocationHandler{
	public UCListener(){
		
	}
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)throws Throwable {
    	// UC 大额支付(非标准支付)接口使用
		if(method.getName().equals("callback")){
			Logger.d("TelroDorSDK","UCListener -> SDK初始化成功 ");
		}else{
			Logger.d("TelroDorSDK","UCListener -> SDK初始化失败 ");
		}
		return null;
	}

}
