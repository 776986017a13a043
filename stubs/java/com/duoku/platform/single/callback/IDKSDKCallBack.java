// Stand-in for the DKSingle (Baidu/Duoku single-player) SDK's IDKSDKCallBack: the answer of init, ads init and exit.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String json);
}
