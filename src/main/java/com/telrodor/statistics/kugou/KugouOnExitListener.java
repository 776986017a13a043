/*
 * Turns the SDK's exitGame notification into a true result for the game's exit callback; the proxy
 * returns null for every call.
 */
package com.telrodor.statistics.kugou;

import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class KugouOnExitListener implements InvocationHandler {

	/**
	 * Static, so each new listener replaces the callback seen by all existing instances.
	 */
	private static TelrodorExitCallback sgExitCallback;

	public KugouOnExitListener(TelrodorExitCallback sgExitCallback) {
		KugouOnExitListener.sgExitCallback = sgExitCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if("exitGame".equals(method.getName())) {
			// 退出游戏及SDK
			sgExitCallback.telrodorExitCallback(true);
		}
		return null;
	}
	
}
