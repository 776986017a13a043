/*
 * Turns the WeChat SDK's event callbacks, received through a dynamic proxy, into payment results.
 * invoke acts only on "onResp" calls whose response type is 5. It reads errCode, errStr and the
 * type from the response by reflection, maps them to a result state, and reports the outcome
 * twice: first to PluginController.charge under a freshly generated order id, then to the stored
 * TelroDorCallback. All other proxied calls do nothing and return null.
 */
package com.telrodor.sdk.wechat;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 微信支付结果回调，通过动态代理处理onResp
 *
 */
public class WXPayCalback implements InvocationHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private static final int CALLBACK_STATE_SUCCEED = 0;
	/**
	 * Static, so each new instance replaces the callback and context used by every instance,
	 * including proxies created earlier.
	 */
	private static TelroDorCallback sgCallback;
	private static Context context;

	public WXPayCalback(TelroDorCallback sgCallback, Context context) {
		WXPayCalback.sgCallback = sgCallback;
		WXPayCalback.context = context;
	}

	/**
	 * Only the method name is checked, so any other interface method (such as a request callback)
	 * falls through and returns null.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		String errorInfo = null;
		int payResult = 2;
		int pluginxResultState = 0;

		String methodName = method.getName();
		if (methodName.equals("onResp")) {
			Object resp = args[0];
			// errCode and errStr are looked up on BaseResp itself, so args[0] must be a BaseResp
			// or a subclass. If the class cannot be loaded, ClassNotFoundException leaves invoke
			// and reaches the proxy's caller.
			Class<?> classType = Class.forName("com.tencent.mm.sdk.modelbase.BaseResp");
			int errCode = classType.getDeclaredField("errCode").getInt(resp);
			String errStr = (String)classType.getDeclaredField("errStr").get(resp);
			Log.d(TAG, "onPayFinish, errCode = " + errCode);
			// getType is invoked reflectively through the stored context's class loader, and the
			// cast unboxes its Integer result.
			int command_type = (Integer)PluginUtils.invokeMethod(context.getClassLoader(), "com.tencent.mm.sdk.modelbase.BaseResp", 
					"getType", resp, null, null);
			Log.i("telrodor_wechat", "errCode：" +errCode+ "， errStr：" +errStr+ "，command_type：" + command_type);
			// 5 为支付类型的响应
			if (command_type == 5) {
				// errCode 0 gives state 88888888, payResult 1 and an empty error. Any other code,
				// for example -2, is forwarded unchanged as the state, with payResult 2 and errStr
				// as the error.
				if (errCode == CALLBACK_STATE_SUCCEED) {
					pluginxResultState = 88888888;
					payResult = 1;
					errorInfo = "";
				} else {
					pluginxResultState = errCode;
					payResult = 2;
					errorInfo = errStr;
				}
				// A new 32-character hex id comes from each response's random UUID with hyphens
				// removed, and the same id goes to both charge and the callback.
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				PluginController.charge(orderId, "c_" + Pay.getRealCode(), "", pluginxResultState);
				sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderId, errorInfo);
			}
		}
		return null;
	}
	
}
