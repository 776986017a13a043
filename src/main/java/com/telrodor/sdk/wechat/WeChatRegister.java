/*
 * Re-registers the app id with WeChat whenever the broadcast this receiver is declared for
 * arrives, then logs that broadcast's action.
 */
package com.telrodor.sdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.handler.Logger;

/**
 * 微信刷新广播接收器：收到广播时将app注册到微信
 */
public class WeChatRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// IWXAPI.registerApp is reached only by reflection through the context's class loader.
		// Both the api instance it runs on and the app id it gets come from the WeChat singleton.
		PluginUtils.invokeMethod(context.getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI", "registerApp",
				WeChat.getInstance().getApiInstance(), new Class[] { String.class }, new Object[] { WeChat.getInstance().getAppid() });
		Logger.d("TelroDorSDK", "WeChatRegister.onReceive() -> " + intent.getAction());
	}
}
