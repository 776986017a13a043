/*
 * Handles the SDK's initialisation callback through a dynamic proxy. Only onEvent is acted on:
 * status 0 logs success, any other value logs failure, and nothing is reported to the game.
 */
package com.telrodor.sdk.amigo;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * amigo SDK的初始化回调类
 */
public class AmigoInitCallback implements InvocationHandler {
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onEvent".equals(method.getName())) {
			int status = (Integer) args[0]; // SDK初始化的状态码 0:成功;非0:失败
			if (status == 0) { /* 初始化成功 */
				Log.i("TelroDorSDK", "Amigo初始化成功");
			} else { /* 初始化失败 */
				Log.i("TelroDorSDK", "Amigo初始化失败");
			}
		}
		return null;
	}
}
