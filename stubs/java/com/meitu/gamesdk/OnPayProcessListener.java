// Stand-in for the Meitu game SDK's pay listener (0 = paid, -150 = failed).
package com.meitu.gamesdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
