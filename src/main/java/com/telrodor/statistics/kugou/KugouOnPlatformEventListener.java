/*
 * Receives SDK platform events through a proxy and only logs them. For onEventOccur it reads the
 * event code and Bundle from the arguments and writes one log line per known code: 1 login with
 * the user name, 3 account switch, 5 registration, 6 payment, 7 return to the game. Calls to any
 * other method, and any other event code, are ignored and return null.
 */
package com.telrodor.statistics.kugou;

import android.content.Context;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.handler.Logger;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class KugouOnPlatformEventListener implements InvocationHandler {

	private Context context;

	public KugouOnPlatformEventListener(Context context) {
		this.context = context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onEventOccur".equals(method.getName())) {
			// Unboxing assumes the first argument is a non-null Integer and the second a Bundle;
			// otherwise a cast or null exception propagates to the SDK caller.
			int eventCode = (Integer) args[0];
			Bundle data = (Bundle) args[1];

			switch (eventCode) {
			case 1: {
				// The user object is fetched from the Bundle, and its user name is read
				// reflectively through the context's class loader.
				Serializable user = data
						.getSerializable("extra_user");
				String username = (String) PluginUtils.invokeMethod(context
						.getClassLoader(), "com.kugou.game.sdk.api.common.User",
						"getUserName", user, null, null);
				Logger.i("TelroDorSDK", "KugouOnPlatformEventListener -> 登录成功:" + username);
				break;
			}
			case 3:
				Logger.i("TelroDorSDK", "KugouOnPlatformEventListener -> 切换账号成功");
				break;
			case 5:
				Logger.i("TelroDorSDK", "KugouOnPlatformEventListener -> 注册成功");
				break;
			case 6:
				Logger.i("TelroDorSDK", "KugouOnPlatformEventListener -> 充值成功");
				break;
			case 7:
				// Whether a current user exists decides which of the two log lines is written.
				Object currentUser = PluginUtils.invokeStaticMethod(
						context.getClassLoader(),
						"com.kugou.game.sdk.api.single.KGPlatform",
						"getCurrentUser", null, null);
				if (currentUser != null) {
					Logger.i("TelroDorSDK", "KugouOnPlatformEventListener -> 退出sdk回到游戏");
				} else {
					Logger.i("TelroDorSDK", "KugouOnPlatformEventListener -> 退出sdk回到游戏(还未登录)");
				}
				break;
			}
		}
		return null;
	}

}
