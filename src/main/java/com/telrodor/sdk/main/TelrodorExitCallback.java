package com.telrodor.sdk.main;

public interface TelrodorExitCallback {
	/**
	 * true when the player confirmed the exit, false when they cancelled.
	 */
	void telrodorExitCallback(boolean isExit);
}
