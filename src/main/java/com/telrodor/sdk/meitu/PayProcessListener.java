/*
 * Receives the payment SDK's callbacks through a dynamic proxy. The finishPayProcess result code
 * becomes a toast on the main thread, a PluginController.charge record and a call to the game's
 * TelroDorCallback. The callback and context are static, and order data is read from the shared
 * Pay state, which must already hold the current order id and pay code.
 */
package com.telrodor.sdk.meitu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PayProcessListener implements InvocationHandler {

	private static TelroDorCallback sgCallback;
	private static Context context;

	/**
	 * Writes static fields, so the callback and context of the most recently constructed listener
	 * are the ones every instance uses.
	 */
	public PayProcessListener(TelroDorCallback sgCallback, Context context) {
		PayProcessListener.sgCallback = sgCallback;
		PayProcessListener.context = context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// These defaults survive for a code the switch does not list: for example, 5 leaves
		// payResult 0, state 0, an empty errorInfo and the default text.
		int payResult = 0;
		int pluginxResultState = 0;
		String errorInfo = "";
		String text = "情况不明！";
		
		Logger.d("TelroDorSDK", "PayProcessListener -> "+method.getName());
		// 支付回调
		
		if (method.getName().equals("finishPayProcess")) {
			int code = (Integer)args[0];
			// -151 is treated like 0 (payResult 1, success state), while -150 and -152 both report
			// payResult 2 with state 0.
			switch (code) {
			
			
			case 0:
				text = "本次支付成功!";
				Logger.i("TelroDorSDK", text);
				
				payResult = 1;
				pluginxResultState = 88888888;
				break;
			case -150:
				text = "本次支付失败!";
				Logger.i("TelroDorSDK", text);
				
				errorInfo = "SDK occur error!";
				payResult = 2;
				pluginxResultState = 0;
				break;
			case -152:
				text = "本次支付被取消!";
				Logger.i("TelroDorSDK", text);
				
				errorInfo = "SDK occur error!";
				payResult = 2;
				pluginxResultState = 0;
				break;
			case -151:
				text = "本次支付订单已提交，请查收到账情况!";
				Logger.i("TelroDorSDK", text);
				
				payResult = 1;
				pluginxResultState = 88888888;
				break;
			
			}
			final String showText = text;
			// A Toast needs a Looper thread, so the message is posted to the main looper instead
			// of being shown on whichever thread delivered the callback.
			Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable(){
                public void run() {
                	Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
                	Logger.d("TelroDorSDK", 
        					"PayProcessListener -> "+showText);
                }
            });
			
			Logger.d("TelroDorSDK", 
					"PayProcessListener -> TestBuy wdPayForCoin:status:"
							+ code);
		} else {
			// Any other method called on the proxy is reported as a failure and still reaches the
			// charge and callback below.
			errorInfo = "SDK occur error!";
			payResult = 2;
			pluginxResultState = 0;
		}
			// Runs for every invocation; the charge tag is the order id prefixed with "f_".
			PluginController.charge(Pay.getOrderId(), 
					"f_"+Pay.getOrderId(), "", 
					pluginxResultState);
			sgCallback.telrodorCallback(payResult, 
					Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		return null;
	}

}
