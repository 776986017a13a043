// Stand-in for the DKSingle SDK's DKPlatformSettings: only its SdkMode enum (the wrapper takes the second constant).
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode { SDK_BASIC, SDK_PAY }
}
