/*
 * Handles calls on the proxy for the payment SDK's standard callback interface. A successful
 * response is classified by its reflected getType value. A type-101 success and an error response
 * are each packed into a Message for UC.handler, which records the charge and notifies the game.
 * The callback and context are static, so each new SDKListener replaces them for all instances.
 */
package com.telrodor.sdk.uc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SDKListener implements InvocationHandler{
	private static TelroDorCallback sgCallback;
	private static Context context;
	public SDKListener(TelroDorCallback sgCallback,Context context){
		SDKListener.sgCallback=sgCallback;
		SDKListener.context=context;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)throws Throwable {
    	Logger.d("TelroDorSDK","SDKListener -> "+method.getName());
		
		String errorInfo = "";
		int payResult = 2;
		int pluginxResultState = 0;
		if(method.getName().equals("onSuccessful")){
			// The second argument is the Response object whose type and message are read and set
			// reflectively.
			Object resp =  args[1];
			Logger.d("TelroDorSDK","SDKListener -> type:"+null+",resp:"+resp);
			Object typeObj = PluginUtils.invokeMethod(context.getClassLoader(), "cn.uc.paysdk.face.commons.Response", "getType", resp, new Class[]{}, new Object[]{});
			//判断 SDK是否初始化成功  
			String typeStr = String.valueOf(typeObj);
			// A non-numeric getType result, including null printed as "null", makes this throw
			// NumberFormatException.
			int type = Integer.valueOf(typeStr); 
			Logger.d("TelroDorSDK","SDKListener -> type:"+type);
                 
			// Type 100 is only logged. No message is sent, so the game is not notified.
			if(type == 100){ 
				Logger.d("TelroDorSDK","SDKListener -> SDK初始化成功 ");
				}else if(type==  101){//判断 支付是否成功  
				Logger.d("TelroDorSDK","SDKListener -> SDK支付成功");
				PluginUtils.invokeMethod(context.getClassLoader(), "cn.uc.paysdk.face.commons.Response", "setMessage", resp, new Class[]{String.class}, new Object[]{"00"});
				payResult = 1;
				pluginxResultState = 88888888;
				
				// The Message comes from UC.handler, so UC.init must have created the handler
				// first. The game callback then runs on that handler's thread, not on the SDK's
				// calling thread.
				Message objMsg=Message.obtain(UC.handler);
    			objMsg.obj = sgCallback;
    			Bundle b=new Bundle();
    			b.putString("errorInfo", errorInfo);
    			b.putInt("payResult", payResult);
        		b.putInt("pluginxResultState", pluginxResultState);
    			objMsg.setData(b);
    			UC.handler.sendMessage(objMsg);
				
			}
		}
		if(method.getName().equals("onErrorResponse")){
			Object resp =  args[0];
			Log.i("UC SDK", "resp"+resp);
        	// The error object's message is read through Throwable.getMessage and sent with result
        	// 2 and state 0.
        	errorInfo =  (String) PluginUtils.invokeMethod(context.getClassLoader(), "java.lang.Throwable", "getMessage", resp, null, null);
        	payResult = 2;
			pluginxResultState = 0;
			Message objMsg=Message.obtain(UC.handler);
			objMsg.obj = sgCallback;
			Bundle b=new Bundle();
			b.putString("errorInfo", errorInfo);
			b.putInt("payResult", payResult);
    		b.putInt("pluginxResultState", pluginxResultState);
			objMsg.setData(b);
			UC.handler.sendMessage(objMsg);
		}
		return null;
	}

}
