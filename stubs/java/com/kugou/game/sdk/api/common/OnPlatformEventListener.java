// Stand-in for the Kugou SDK's OnPlatformEventListener (1 login, 3 switch account, 5 register, 6 recharge, 7 back to game).
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int eventCode, Bundle data);
}
