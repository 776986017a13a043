// Stand-in for the Jesgoo ad SDK's AdListener: told when an ad shows.
package com.jesgoo.sdk;

public interface AdListener {
	void onAdShow();
}
