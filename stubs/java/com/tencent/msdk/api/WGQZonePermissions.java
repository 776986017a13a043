// Stand-in for Tencent MSDK's WGQZonePermissions: the QZone permission bits.
package com.tencent.msdk.api;

public class WGQZonePermissions {
	public static int eOPEN_ALL = 0xffffff;
}
