/*
 * Handles calls on the proxied Ehoo init listener: onInitResult with code "0000" is logged as
 * success and any other code as failure, and every call returns null.
 */
package com.telrodor.sdk.ehoo;

import com.telrodor.integration.handler.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Ehoo的SDK初始化监听代理类
 *
 */
public class EhooOnInitListener implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		
			if("onInitResult".equals(method.getName())){
				if ("0000".equals(args[0])) {
					Logger.d("TelroDorSDK", "EhooOnInitListener -> Ehoo初始化成功。");
				}else{
					Logger.e("TelroDorSDK", "EhooOnInitListener -> Ehoo初始化失败! code："+args[0]);
				}
			}
			return null;
		
	}
}
