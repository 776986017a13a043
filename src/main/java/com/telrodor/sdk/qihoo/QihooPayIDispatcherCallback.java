/*
 * Turns the SDK's pay reply into a game result. onFinished reads error_code from the JSON, updates
 * the shared token flags, reports the charge to PluginController and then calls the game callback.
 * payResult is 1 for code 0, 2 for codes 1, -1 and -2 or an empty reply, and 3 for unparseable
 * data. Two expired-token codes start a re-login instead and report nothing.
 */
package com.telrodor.sdk.qihoo;

import android.text.TextUtils;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooPayIDispatcherCallback implements InvocationHandler {

	private TelroDorCallback sgCallback;
	private QihooUtil qihooUtil;
	private String paycode;

	public QihooPayIDispatcherCallback(TelroDorCallback sgCallback, QihooUtil qihooUtil, String paycode) {
		this.sgCallback = sgCallback;
		this.qihooUtil = qihooUtil;
		this.paycode = paycode;
	}
	
	@Override
	public Object invoke(Object object, Method method, Object[] args) throws Throwable {
		int payResult = 0;
		// Forwarded as the raw error code, except on success, where it is replaced by a fixed
		// value.
		int pluginxResultState = 0;
		String errorInfo = "";
		if ("onFinished".equals(method.getName())) {
			if (!TextUtils.isEmpty((String) args[0])) {
				boolean isCallbackParseOk = false;
				try {
					JSONObject jsonRes = new JSONObject((String) args[0]);
					// optInt gives 0 when error_code is missing, so such a reply counts as
					// success.
					int errorCode = jsonRes.optInt("error_code");
					// A code outside the switch keeps payResult 0 and is still forwarded raw.
					isCallbackParseOk = true;
					pluginxResultState = errorCode;
					switch (errorCode) {
					case 0:
						// 重置AccessToken和QT为可用标志
						Qihoo.getInstance().setAccessTokenValid(true);
						Qihoo.getInstance().setQTValid(true);
						errorInfo = jsonRes.optString("error_msg");
						payResult = 1;
						pluginxResultState = 88888888;
						break;
					case 1:
					case -1:
					case -2:
						// 重置AccessToken和QT为可用标志
						Qihoo.getInstance().setAccessTokenValid(true);
						Qihoo.getInstance().setQTValid(true);
						errorInfo = jsonRes.optString("error_msg");
						Logger.i("TelroDorSDK", "QihooPayIDispatcherCallback -> 状态码:" + errorCode + ", 状态描述：" + errorInfo);
						payResult = 2;
						break;
					case 4010201:
						Qihoo.getInstance().setAccessTokenValid(false);
						Logger.i("TelroDorSDK", "QihooPayIDispatcherCallback -> AccessToken已失效，重新登录中...");
						// Returns before the charge report and the callback; the retried pay
						// reports later.
						qihooUtil.reLogin(paycode);
						return null;
					case 4009911:
						Qihoo.getInstance().setQTValid(false);
						Logger.i("TelroDorSDK", "QihooPayIDispatcherCallback -> QT已失效，重新登录中...");
						qihooUtil.reLogin(paycode);
						return null;
					}
				} catch (JSONException e) {
					TelrodorUtils.printExceptionLog(e);
				}
				if (!isCallbackParseOk) {
					payResult = 3;
					Logger.i("TelroDorSDK", "QihooPayIDispatcherCallback -> 严重错误！！接口返回数据格式错误！！");
				}
			} else {
				payResult = 2;
			}
			
			// The order id, price and pay code come from Pay's static state, not from this
			// handler's paycode.
			PluginController.charge(Pay.getOrderId(), "h_price_"+Pay.getPrice(), "", pluginxResultState);
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		}
		return null;
	}
}
