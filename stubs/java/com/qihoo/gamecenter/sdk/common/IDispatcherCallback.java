// Stand-in for the Qihoo 360 game SDK's IDispatcherCallback: the one-method answer of Matrix calls.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
