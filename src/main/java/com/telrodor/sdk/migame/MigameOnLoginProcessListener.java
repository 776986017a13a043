/*
 * Receives the Xiaomi login callback through a dynamic proxy; a successful finishLoginProcess
 * marks Migame as logged in and resumes the pending payment.
 */
package com.telrodor.sdk.migame;

import com.telrodor.integration.handler.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MigameOnLoginProcessListener implements InvocationHandler {

	private final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
	private final int MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED = -18006;
	private Object miAccountInfo;
	
	public MigameOnLoginProcessListener() {
	}

	public Object getMiAccountInfo() {
		return miAccountInfo;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		if (method.getName().equals("finishLoginProcess")) {
			// Going through String.valueOf accepts the code whether the SDK passes an Integer or
			// its text form.
			int resultCode = Integer.parseInt(String.valueOf(args[0]));
			
			switch (resultCode) {
			case MI_XIAOMI_PAYMENT_SUCCESS:
				// mi account info
				miAccountInfo = args[1];
				
				Logger.i("TelroDorSDK", 
						"Migame -> 登录成功");
				
				Migame.getInstance().setLogin(true);
				// Resumes the payment that pay deferred, using the code Migame stored at that
				// time.
				Migame.getInstance().paymentInHandler();
				break;
			case MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED:
				Logger.i("TelroDorSDK", 
						"Migame -> 正在执行，不要重复操作");
				break;
			// Failed logins are only logged; the deferred payment is not retried and no payment
			// callback is sent.
			default:
				Logger.i("TelroDorSDK", 
						"Migame -> 登录失败");
				break;
			}
		}

		return null;
	}

}
