// Stand-in for the Xiaomi game SDK's login listener: a code (0 = logged in) and the account.
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, Object account);
}
