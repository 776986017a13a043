/*
 * Receives Huawei account callbacks through a reflective proxy. For a dealUserInfo call that
 * reports a Huawei-account login, it starts a HuaweiReqTask for the access-token check and logs
 * the outcome. Every call returns null.
 */
package com.telrodor.sdk.huawei;

import android.content.Context;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * UserInfo Proxy
 */
public class HuaweiUserInfoProxy implements InvocationHandler {

	public HuaweiUserInfoProxy(TelroDorCallback sgCallback, Context context) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Logger.d("TelroDorSDK", "HuaweiUserInfoProxy -> SDKListener:" + method.getName());
		if (method.getName().equals("dealUserInfo")) {
			// args[0] must be a HashMap; a null map means the login failed and is only logged.
			HashMap<String, String> userInfo = (HashMap<String, String>) args[0];
			if (userInfo == null) {
				// 登录失败
				Logger.i("TelroDorSDK", "HuaweiUserInfoProxy -> 用户信息为null");
			} else {
				String loginStatus = "1";
				// loginStatus "1" marks a login with a Huawei account; any other value does
				// nothing further.
				if (loginStatus.equals(userInfo.get("loginStatus"))) {
					Logger.i("TelroDorSDK", "HuaweiUserInfoProxy -> 使用华为账号登录，进行accessToken校验");
					// 使用华为账号登录，进行accessToken校验
					Map<String, String> param = new HashMap<String, String>();
					// The token is read under the lowercase key accesstoken and stored under
					// accessToken.
					param.put("accessToken", userInfo.get("accesstoken"));
					HuaweiReqTask checkAccessToken = new HuaweiReqTask(
							new HuaweiReqTask.Delegate() {
								@Override
								public void execute(String ret) {
									String retCode = "200";
									if ("200".equals(retCode)) {
										// 校验成功
										Logger.i("TelroDorSDK", "HuaweiUserInfoProxy -> 验证accessToken成功");
									} else {
										// 校验失败
										Logger.i("TelroDorSDK", "HuaweiUserInfoProxy -> 验证accessToken失败，登陆失败");
									}
								}
							},
							param,
							"https://ip:port/HuaweiServerDemo/validtoken");
					// execute() runs asynchronously, so invoke returns before the delegate logs
					// the result.
					checkAccessToken.execute();
				}
			}
		}
		return null;
	}

}
