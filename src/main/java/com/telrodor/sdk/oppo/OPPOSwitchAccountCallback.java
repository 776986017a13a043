/*
 * Proxy handler for an account-switch callback interface; it matches the invoked method by name
 * and always returns null.
 */
package com.telrodor.sdk.oppo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OPPOSwitchAccountCallback implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onSuccess".equals(method.getName())) {
			
		} else if ("onFailure".equals(method.getName())) {
			
		}
		return null;
	}

}
