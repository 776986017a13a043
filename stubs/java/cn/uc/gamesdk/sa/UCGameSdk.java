// Stand-in for the UC game SDK (UCGameSdk): keeps the listeners set per slot, init reports
// success to slot 0, exit logs.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class UCGameSdk {
	private static final UCGameSdk INSTANCE = new UCGameSdk();
	private final Object[] callbacks = new Object[2];

	public static UCGameSdk defaultSdk() {
		return INSTANCE;
	}

	public void setCallback(int slot, Object listener) {
		callbacks[slot] = listener;
	}

	public void init(Activity activity, Bundle data) {
		((UCCallbackListener) callbacks[0]).callback(0, "init ok");
	}

	public void exit() {
		Log.i("UC", "exit");
	}
}
