// Stand-in for the OPPO (nearme) game center SDK's callback: content and a code.
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
