package org.cocos2dx.cpp;

import android.util.Log;
import android.widget.Toast;

import com.telrodor.sdk.main.TelrodorExitCallback;

public class MyGamesExitCallback implements TelrodorExitCallback {
	private AppActivity _context;

	public MyGamesExitCallback(AppActivity context) {
		this._context = context;
	}

	public void onCreate(AppActivity context) {
		// Replaces the activity given to the constructor, so toasts use the latest one.
		this._context = context;
	}

	@Override
	public void telrodorExitCallback(boolean isExit) {
		Log.d("smile", "exit callback");
		// A confirmed exit ends the game on the native side, as SmileSDK does without an owner.
		if (isExit) {
			Toast.makeText(this._context, "确认退出", Toast.LENGTH_LONG)
			.show();
			JavaCallCpp.ExitGame();
		} else {

			Toast.makeText(this._context, "取消退出", Toast.LENGTH_LONG).show();
		}
	}
}
