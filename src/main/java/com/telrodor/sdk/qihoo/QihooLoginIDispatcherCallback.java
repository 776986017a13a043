/*
 * Handles the SDK's login reply. Unless the reply is a cancel, it stores the access token on the
 * shared instance and fetches user info with the token and the SDK app key. It then resumes the
 * pay or share that needed the login. The cancel, token and user-info failures all report code 2
 * with the paycode to the game callback.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.utils.qihoo.QihooUserInfo;
import com.telrodor.utils.qihoo.QihooUserInfoListener;
import com.telrodor.utils.qihoo.QihooUserInfoTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class QihooLoginIDispatcherCallback implements InvocationHandler {
	
	private Activity activity;
	private TelroDorCallback sgCallback;
	/**
	 * A non-empty value resumes pay after login; an empty or null value resumes the stored share
	 * instead.
	 */
	private String paycode;
	
	public QihooLoginIDispatcherCallback(Activity activity, TelroDorCallback sgCallback, String paycode) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		this.paycode = paycode;
	}
	
	@Override
	public Object invoke(Object object, Method method, Object[] args) throws Throwable {
		if ("onFinished".equals(method.getName())) {
			// Malformed JSON does not count as a cancel; it falls through to token parsing, which
			// then yields null and reports failure.
			if (isCancelLogin((String) args[0])) {
				// SDK未初始化或者用户取消登录
				sgCallback.telrodorCallback(2, paycode, "", "用户取消登录!");
			} else {
				Logger.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> data：" + args[0]);
				// 标记为非离线登陆
				Qihoo.getInstance().setmIsInOffline(false);
				// 重置用户信息等于null
				Qihoo.getInstance().setmQihooUserInfo(null);
				Qihoo.getInstance().setmAccessToken(parseAccessTokenFromLoginResult((String) args[0]));
				if (!TextUtils.isEmpty(Qihoo.getInstance().getmAccessToken())) {
					getUserInfo();
				} else {
					Logger.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> get access_token failed!");
					sgCallback.telrodorCallback(2, paycode, "", "get access_token failed!");
				}
			}
		}
		return null;
	}

	/** 使用取得的AccessToken和AppKey查询用户信息 */
	private void getUserInfo() {
		// Both flags are reset before the request, so a pay retried from here passes the token and
		// QT checks in pay().
		Qihoo.getInstance().setAccessTokenValid(true);
		Qihoo.getInstance().setQTValid(true);
		QihooUserInfoTask userInfoTask = QihooUserInfoTask.newInstance();
		String appKey = (String) PluginUtils.invokeStaticMethod(
				activity.getClassLoader(),
				"com.qihoo.gamecenter.sdk.matrix.Matrix",
				"getAppKey",
				new Class[] { Context.class },
				new Object[] { activity });
		// The user info is stored and the pending action resumed only when this listener fires.
		userInfoTask.doRequest(activity, Qihoo.getInstance().getmAccessToken(), appKey, new QihooUserInfoListener() {

			@Override
			public void onGotUserInfo(QihooUserInfo userInfo) {
				if (userInfo == null || !userInfo.isValid()) {
					Logger.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> 从应用服务器获取用户信息失败");
					sgCallback.telrodorCallback(2, paycode, "", "从应用服务器获取用户信息失败!");
				} else if (userInfo != null && userInfo.isValid()) {
					Qihoo.getInstance().setmQihooUserInfo(userInfo);
					// 拿到用户信息后，重新回到支付流程，继续支付
					if (!TextUtils.isEmpty(paycode)) {
						// Re-entering pay() repeats its checks, now against the user info just
						// stored.
						Qihoo.getInstance().pay(paycode);
					} else {
						Qihoo.getInstance().qihooDoSdkShare();
					}
				} else {
					Qihoo.getInstance().clearLoginResult();
					sgCallback.telrodorCallback(2, paycode, "", "");
					return;
				}
			}
		});
	}

	/** 判断是用户是否取消登录 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject jsonRes = new JSONObject(data);
			// optInt returns -1 when errno is missing or not a number, so such a reply counts as a
			// cancel; errno 0, for example, does not.
			int errno = jsonRes.optInt("errno", -1);
			if (-1 == errno) {
				Logger.d("TelroDorSDK", "QihooLoginIDispatcherCallback -> data：" + data);
				return true;
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return false;
	}

	/** 从登录成功后的返回值中解析得到access token */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		// Stays null when the data object or access_token is missing, because getString throws and
		// the catch only logs.
		String accessToken = null;
		try {
			JSONObject json = new JSONObject(loginRes);
			JSONObject dataNode = json.getJSONObject("data");
			accessToken = dataNode.getString("access_token");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return accessToken;
	}

	
}
