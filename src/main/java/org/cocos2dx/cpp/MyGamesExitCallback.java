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
		// Only shows a toast; the game itself is not ended here.
		if (isExit) {
			Toast.makeText(this._context, "确认退出", Toast.LENGTH_LONG)
			.show();
		} else {

			Toast.makeText(this._context, "取消退出", Toast.LENGTH_LONG).show();
		}
	}
}
