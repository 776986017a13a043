/*
 * Turns Mango SDK result messages into a charge report and a game callback: msg.what picks the
 * result code, msg.obj is cast to String as error text, and each message gets a new order ID.
 */
package com.telrodor.sdk.mango;

import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

/**
 * <p>芒果盒子SDK的事件处理跳转</p>
 */
public class MangoHandler extends Handler {

	private TelroDorCallback sgCallback;
	
	// 订阅异常
	public final int SUBSCRIBE_EXCEPTION = -1;
	// 订阅成功
	public final int SUBSCRIBE_SUCCEED = 0;
	// 订阅失败
	public final int SUBSCRIBE_FAILED = 1;

	/**
	 * <p>构造函数</p>
	 * 
	 */
	public MangoHandler(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}
	
	/**
	 * <p>处理事件</p>
	 * 
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Any other what value leaves result 0 and a null state.
		int payResult = 0;
		String errorInfo = (String) msg.obj;
		Integer pluginxResultState = null;
		switch (msg.what) {
		case SUBSCRIBE_SUCCEED:
			payResult = 1;
			// Only success passes a non-null state to PluginController.
			pluginxResultState = 88888888;
			break;
		case SUBSCRIBE_FAILED:
			payResult = 2;
			break;
		case SUBSCRIBE_EXCEPTION:
			payResult = 3;
			break;
		}
		
		// A 36-character UUID minus its four hyphens gives a 32-character ID.
		String orderID = UUID.randomUUID().toString().replaceAll("-", "");
		PluginController.charge(orderID, "k_" + Pay.getRealCode(), "", pluginxResultState);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderID, errorInfo);
	}
	
}
