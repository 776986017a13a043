package com.renvebex.xiaomokuaipao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.wechat.WeChat;

/**
 * 微信支付结果入口：把微信传来的Intent交给IWXAPI.handleIntent，由WXPayCalback处理onResp
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// handleIntent's signature needs the handler interface, so it is loaded by name from
			// this activity's loader.
			Class<?> handlerClass = Class.forName("com.tencent.mm.sdk.openapi.IWXAPIEventHandler", true, getClassLoader());
			// A failure inside handleIntent is logged by invokeMethod. The catch below only sees a
			// missing handler class.
			PluginUtils.invokeMethod(getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI", "handleIntent",
					WeChat.getInstance().getApiInstance4Appid(), new Class[] { Intent.class, handlerClass },
					new Object[] { getIntent(), WeChat.getInstance().getWxHandlerInstance() });
			Logger.d("TelroDorSDK", "WXPayEntryActivity -> handleIntent Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "WXPayEntryActivity -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
		// Runs on every path so this entry activity never stays on screen.
		finish();
	}
}
