// Stand-in for the Kugou SDK's KGPlatform: init keeps the event listener, enterGameByGuest signs in a fixed guest
// (event 1), exitGame asks with an AlertDialog (confirm -> OnExitListener.exitGame, cancel -> event 7 back to game),
// release forgets the user.
package com.kugou.game.sdk.api.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.kugou.game.sdk.api.common.BaseSDKConfig;
import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

public class KGPlatform {
	private static OnPlatformEventListener eventListener;
	private static User currentUser;

	public static void init(Context context, BaseSDKConfig config, OnPlatformEventListener listener,
			DynamicParamsProvider provider) {
		Log.i("KGPlatform", "init");
		eventListener = listener;
	}

	public static void enterGameByGuest() {
		currentUser = new User("kugou_guest");
		Bundle data = new Bundle();
		data.putSerializable("extra_user", currentUser);
		eventListener.onEventOccur(1, data);
	}

	public static void exitGame(Activity activity, final OnExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("KGPlatform: exit the game?")
				.setPositiveButton("Exit", (d, w) -> listener.exitGame())
				.setNegativeButton("Cancel", (d, w) -> eventListener.onEventOccur(7, new Bundle())).show();
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static void release(boolean exit) {
		Log.i("KGPlatform", "release");
		currentUser = null;
	}
}
