// Stand-in for the OPPO (nearme) game center SDK's settings: the app's key and secret, the static
// switches the app sets, and the two events a subclass handles.
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public static boolean proInnerSwitcher;
	public final String appKey;

	public GameCenterSettings(String appKey, String appSecret) {
		this.appKey = appKey;
	}

	public abstract void onForceReLogin();

	public abstract void onForceUpgradeCancel();
}
