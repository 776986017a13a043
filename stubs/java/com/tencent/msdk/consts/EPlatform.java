// Stand-in for Tencent MSDK's EPlatform: the login platforms (by number in a login record).
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None, ePlatform_QQ;

	public static EPlatform getEnum(int platform) {
		return values()[platform];
	}
}
