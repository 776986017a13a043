package com.telrodor.sdk.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telrodor.integration.handler.Logger;

/**
 * Shows MM's init result text (message 10000) on the thread that made it.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private final Context context;

	/**
	 * The no-argument Handler binds to the constructing thread's looper. Build it on the UI thread
	 * so the Toast can show.
	 */
	public IAPHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == INIT_FINISH) {
			Logger.d("TelroDorSDK", String.valueOf(msg.obj));
			Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}
}
