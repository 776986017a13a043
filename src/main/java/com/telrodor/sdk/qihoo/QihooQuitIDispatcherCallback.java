/*
 * Maps the exit dialog's reply to the exit callback. Only a which of 0 reports false; any other
 * value, including a missing one that defaults to -1, reports true.
 */
package com.telrodor.sdk.qihoo;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class QihooQuitIDispatcherCallback implements InvocationHandler {

	private TelrodorExitCallback sgExitCallback;
	
	public QihooQuitIDispatcherCallback(TelrodorExitCallback sgExitCallback) {
		this.sgExitCallback = sgExitCallback;
	}

	@Override
	public Object invoke(Object object, Method method, Object[] args) throws Throwable {
		if ("onFinished".equals(method.getName())) {
			// Invalid JSON throws out of invoke, and the exit callback is not called.
			JSONObject json = new JSONObject((String) args[0]);
			int which = json.optInt("which", -1);
			String label = json.optString("label");
			Logger.d("TelroDorSDK", "QihooQuitIDispatcherCallback -> 按钮标识：" + which + "，按钮描述:" + label);

			switch (which) {
			case 0:
				sgExitCallback.telrodorExitCallback(false);
				break;
			default:
				sgExitCallback.telrodorExitCallback(true);
				break;
			}
		}
		return null;
	}

}
