/*
 * Receives the Ehoo payment result through a proxy and reads the result bean by reflection. It
 * reports the charge to PluginController with the order id and real code last stored in Pay, which
 * Ehoo.pay sets. Unless Pay.callbackFailureIteratePay returns true, it then passes the outcome to
 * sgCallback.
 */
package com.telrodor.sdk.ehoo;

import android.app.Activity;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Ehoo的支付结果监听的代理类
 *
 */
public class EhooOnPayListener implements InvocationHandler {
	
	private Activity activity;
	private TelroDorCallback sgCallback;
	private String showPayResult;
	
	public EhooOnPayListener(Activity activity,TelroDorCallback sgCallback,String showPayResult) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		this.showPayResult = showPayResult;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		if ("onPostPayResult".equals(method.getName())) {
			String errorInfo = "";
			int payResult;
			Integer chargeCode = null;
			Boolean isSuccess = false;
			String resultLog = null;
			// A null result bean skips every read, leaving errorInfo as "", chargeCode as null and
			// resultLog as null.
			if(args[0] != null){
				isSuccess = (Boolean)PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.ResultBean",
						"isSuccess", args[0], null, null);
				chargeCode = (Integer)PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.ResultBean",
						"getDetailCode", args[0], null, null);
				@SuppressWarnings("unchecked")
				Map<String,Object> map = (Map<String,Object>)PluginUtils.invokeMethod(activity.getClassLoader(), 
						"com.ehoo.app.ResultBean", "getExtraData", args[0], null, null);
				Integer codeType = (Integer)PluginUtils.invokeMethod(activity.getClassLoader(), 
						"com.ehoo.app.ResultBean", "getType", args[0], null, null);
				errorInfo = (String)PluginUtils.invokeMethod(activity.getClassLoader(), 
						"com.ehoo.app.ResultBean", "getMessage", args[0], null, null);
				// The price and chargepoint entries of the extra-data map are used only for this
				// log line.
				resultLog = chargeCode+" 支付金额:"+map.get("price")+" 计费点:"+map.get("chargepoint")+" 计费类型:"+codeType;
			}
			
			if(args[0] != null && isSuccess){
				payResult = 1;
				// On success the detail code is replaced with the fixed 88888888; on failure the
				// SDK's own detail code goes to charge unchanged.
				chargeCode = 88888888;
				Logger.i("TelroDorSDK", "EhooOnPayListener -> ：应用提示:支付成功："+resultLog);
			}else{
				payResult = 2;
				Logger.e("TelroDorSDK", "EhooOnPayListener -> ："+"应用提示:支付失败："+resultLog);
			}
			
			//将数据传入道具管家
			PluginController.charge(Pay.getOrderId(), "i_"+Pay.getRealCode(), "", chargeCode);
			
			//判断是否为多通道
			if(!Pay.callbackFailureIteratePay(payResult, errorInfo)){
				// Reached only when callbackFailureIteratePay returns false, with payResult set to
				// 1 for success and 2 for failure.
				sgCallback.telrodorCallback(payResult,Pay.getPayCode(), Pay.getOrderId(), errorInfo);
				
				// The SDK gets false when showPayResult is "1" and true otherwise; when
				// callbackFailureIteratePay returns true, true is returned without calling
				// sgCallback.
				if ("1".equals(showPayResult)) {
					return false;
				} else {
					return true;
				}
			}
			return true;
		}
		return null;
	}

}
