// Stand-in for Tencent MSDK's MsdkBaseInfo: the app's keys handed to WGPlatform.Initialized.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId, qqAppKey, wxAppId, msdkKey, offerId, appVersionName;
	public int appVersionCode;
}
