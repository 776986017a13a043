// Stand-in for Huawei's OpenSDK: init signs in a fixed local user at once and returns 0.
package com.huawei.opensdk;

import java.util.HashMap;

import android.app.Activity;
import android.util.Log;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

public class OpenSDK {
	public static int init(Activity activity, String appId, String payId, String buoySecret, UserInfo userInfo) {
		Log.i("Huawei", "init " + appId + " " + payId);
		HashMap<String, String> user = new HashMap<>();
		user.put("loginStatus", "1");
		user.put("accesstoken", "local-token");
		userInfo.dealUserInfo(user);
		return 0;
	}
}
