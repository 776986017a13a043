// Stand-in for Huawei's sign-in listener: the user's data (loginStatus "1" = signed in).
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
	void dealUserInfo(HashMap<String, String> userInfo);
}
