// Stand-in for the Meitu game SDK's login listener (0 = logged in).
package com.meitu.gamesdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code);
}
