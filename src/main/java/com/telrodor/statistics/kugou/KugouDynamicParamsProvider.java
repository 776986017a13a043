/*
 * Answers the SDK's dynamic-parameter queries by method name: server id 1, an empty role name, a
 * fresh random UUID string for each order id, and null for both extension values and any other
 * method.
 */
package com.telrodor.statistics.kugou;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

public class KugouDynamicParamsProvider implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result = null;
		if("getServerId".equals(method.getName())) {
			result = 1;
		} else if("getRoleName".equals(method.getName())) {
			result = "";
		} else if("createNewOrderId".equals(method.getName())) {
			result = UUID.randomUUID().toString();
		} else if("getExtension1".equals(method.getName())) {
			// 不提供值
		} else if("getExtension2".equals(method.getName())) {
			// 不提供值
		}

		return result;
	}

}
