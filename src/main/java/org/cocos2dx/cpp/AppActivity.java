/*
 * The game's Cocos2d-x activity. It gives itself to SmileSDK and calls Pay.init with a
 * MyGamesCallback once created. It then forwards each lifecycle event, activity result and new
 * intent to Pay, always after calling the superclass.
 */
package org.cocos2dx.cpp;

import org.cocos2dx.lib.Cocos2dxActivity;

import android.content.Intent;
import android.os.Bundle;

import com.telrodor.sdk.main.Pay;

/**
 * The game's activity: hands itself to SmileSDK, starts the SDKs and forwards its lifecycle to
 * Pay.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SmileSDK gets the context before Pay.init runs, so it is already set when the SDKs
		// start.
		SmileSDK.setContext(this);
		Pay.init(this, new MyGamesCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is forwarded; Pay decides which results belong to which SDK's pay
		// screen.
		Pay.smilegameActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest one before
		// Pay sees it.
		setIntent(intent);
		Pay.smilegameNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Pay.smilegameRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Pay.smilegameResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Pay.smilegamePause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Pay.smilegameStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Pay.smilegameDestroy();
	}
}
