package com.telrodor.sdk.egame;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Maps EgameExitListener calls to the exit callback: exit -> true, cancel -> false.
 */
public class EgameExitListenner implements InvocationHandler {

	private TelrodorExitCallback sgExitCallback;

	public EgameExitListenner(TelrodorExitCallback sgExitCallback) {
		this.sgExitCallback = sgExitCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Every call is logged, including ones that map to no callback.
		Logger.d("TelroDorSDK", "EgameExitListenner -> " + method.getName());
		if ("exit".equals(method.getName())) {
			sgExitCallback.telrodorExitCallback(true);
		} else if ("cancel".equals(method.getName())) {
			sgExitCallback.telrodorExitCallback(false);
		}
		return null;
	}
}
