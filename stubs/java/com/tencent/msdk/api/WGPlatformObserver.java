// Stand-in for Tencent MSDK's WGPlatformObserver: the game's observer of login results.
package com.tencent.msdk.api;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);
}
