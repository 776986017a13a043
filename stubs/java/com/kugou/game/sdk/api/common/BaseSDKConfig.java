// Stand-in for the Kugou SDK's BaseSDKConfig: the settings the wrapper sets from KugouStatsConfig.properties.
package com.kugou.game.sdk.api.common;

public class BaseSDKConfig {
	int merchantId, gameId, activityOrientation;
	long appId;
	String appKey, code;
	boolean supportForceUpdate;

	public void setMerchantId(int v) { merchantId = v; }
	public void setAppId(long v) { appId = v; }
	public void setAppKey(String v) { appKey = v; }
	public void setGameId(int v) { gameId = v; }
	public void setSupportForceUpdate(boolean v) { supportForceUpdate = v; }
	public void setCode(String v) { code = v; }
	public void setActivityOrientation(int v) { activityOrientation = v; }
}
