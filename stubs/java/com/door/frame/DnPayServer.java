// Stand-in for the DnPay SDK's DnPayServer: a pay answers message 100 with errcode 4001 (not
// paid), or 4000 (paid) when stub.Billing.paid is set, on the handler given to init.
package com.door.frame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DnPayServer {
	private static final DnPayServer INSTANCE = new DnPayServer();
	private Handler handler;

	public static DnPayServer getInstance() {
		return INSTANCE;
	}

	public void init(Context context, Handler handler) {
		this.handler = handler;
	}

	public void startPayservice(Context context, String paycode, String extra) {
		Log.i("DnPay", "startPayservice " + paycode);
		Message msg = handler.obtainMessage(100);
		Bundle data = new Bundle();
		data.putInt("errcode", stub.Billing.paid ? 4000 : 4001);
		msg.setData(data);
		msg.sendToTarget();
	}
}
