// Stand-in for the Xiaomi game SDK's pay listener: a code (0 = paid, -18003 = failed).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
