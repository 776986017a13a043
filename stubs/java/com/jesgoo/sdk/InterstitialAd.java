// Stand-in for the Jesgoo ad SDK's InterstitialAd: show() logs the ad and tells the listener.
package com.jesgoo.sdk;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	private final AdListener listener;

	public InterstitialAd(Activity activity, AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		Log.i("Jesgoo", "interstitial ad shown");
		listener.onAdShow();
	}
}
