/*
 * Relays payment, exit and share results from the SDK to the game's callbacks on this Handler's
 * thread. Each SDK callback packs its arguments into a Bundle, wraps it in a Message tagged with a
 * kind code, and queues it; handleMessage later unpacks it and calls the matching game callback.
 * The payment callback comes from the constructor, while the exit and share callbacks must be set
 * through their setters before a message of that kind is handled. An exit message with isExit true
 * also finishes the activity.
 */
package com.telrodor.integration;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telrodor.integration.handler.InitHandler;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.cmgame.Cmgame;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;
import com.telrodor.sdk.main.TelrodorShareCallback;

/**
 * 主线程实现Callback回调接口；将信号通知聚合处理为单个消息并<br>
 * 发送到消息队列且在主线程中回调.
 * 
 */
public class CallbackHandler extends Handler implements TelroDorCallback,
		TelrodorExitCallback, TelrodorShareCallback {

	/**
	 * Static, so constructing another CallbackHandler replaces the payment callback seen by every
	 * instance.
	 */
	private static TelroDorCallback sgCallback;

	private TelrodorExitCallback sgExitCallback;
	private TelrodorShareCallback sgShareCallback;
	private Activity activity;

	/**
	 * Holds only the most recently built message; handleMessage works from its own parameter.
	 */
	private Message msg;

	/**
	 * Kind codes carried in Message.what; handleMessage ignores any other value.
	 */
	private static final int CALLBACK_PAY = 1024;
	private static final int CALLBACK_EXIT = 2048;
	private static final int CALLBACK_SHARE = 4096;
	
	/**
	 * The implicit Handler() super call binds this handler to the constructing thread's Looper, so
	 * the game callbacks run on that thread.
	 */
	public CallbackHandler(final Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		CallbackHandler.sgCallback = sgCallback;
	}

	@Override
	public void telrodorCallback(int payResult, String payCode,
			String orderID, String errorInfo) {
		Logger.d("TelroDorSDK", "Invoke CallbackHandler.telrodorCallback().");
		// A fresh Message each time, because a message already handed to the queue must not be
		// changed.
		msg = new Message();
		msg.what = CALLBACK_PAY;
		Bundle bundle = new Bundle();
		bundle.putInt("payResult", payResult);
		bundle.putString("payCode", payCode);
		bundle.putString("orderID", orderID);
		bundle.putString("errorInfo", errorInfo);
		msg.obj = bundle;
		// Only enqueues, so this method returns before the game callback runs.
		sendMessage(msg);
	}

	@Override
	public void telrodorExitCallback(boolean isExit) {
		Logger.d("TelroDorSDK", "Invoke CallbackHandler.telrodorExitCallback().");
		msg = new Message();
		msg.what = CALLBACK_EXIT;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isExit", isExit);
		msg.obj = bundle;
		sendMessage(msg);
	}

	@Override
	public void telrodorShareCallback(boolean isShare, String errno,
			String errmsg, String shareWay) {
		Logger.d("TelroDorSDK", "Invoke CallbackHandler.telrodorShareCallback().");
		msg = new Message();
		msg.what = CALLBACK_SHARE;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShare", isShare);
		bundle.putString("errno", errno);
		bundle.putString("errmsg", errmsg);
		bundle.putString("shareWay", shareWay);
		msg.obj = bundle;
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.d("TelroDorSDK", "Invoke CallbackHandler -> what:" + msg.what);
		// For the three kind codes, obj is always the Bundle built by the matching SDK callback.
		Bundle bundle = (Bundle) msg.obj;
		switch (msg.what) {
		case CALLBACK_PAY:
			sgCallback.telrodorCallback(bundle.getInt("payResult"),
					bundle.getString("payCode"), bundle.getString("orderID"),
					bundle.getString("errorInfo"));
			break;
		case CALLBACK_EXIT:
			// The game hears the exit result first, whichever value isExit has.
			sgExitCallback.telrodorExitCallback(bundle.getBoolean("isExit"));
			if (bundle.getBoolean("isExit")) {
				// The Cmgame exit screen is shown only when initCmgame is "1" and
				// InitHandler.sdk(1, InitHandler.POSITION_EXIT) returns false.
				if ("1".equals(ChammdBean.getInitCmgame())) {
					if (!InitHandler.sdk(1, InitHandler.POSITION_EXIT)) {
						Cmgame.getInstance().showExitApp();
					}
				}
				// Runs after the optional exit screen, so a true isExit always finishes the
				// activity.
				activity.finish();
			}
			break;
		case CALLBACK_SHARE: 
			sgShareCallback.telrodorShareCallback(bundle.getBoolean("isShare"), bundle.getString("errno"), bundle.getString("errmsg"), bundle.getString("shareWay"));
			break;
		default: break;
		}
	}
	
	/**
	 * Only the first non-null callback is kept; passing null leaves the field unset, so a later
	 * call can still set it.
	 */
	public void setSgExitCallback(TelrodorExitCallback sgExitCallback) {
		if (this.sgExitCallback == null) {
			this.sgExitCallback = sgExitCallback;
		}
	}
	
	public void setSgShareCallback(TelrodorShareCallback sgShareCallback) {
		if (this.sgShareCallback == null) {
			this.sgShareCallback = sgShareCallback;
		}
	}

}
