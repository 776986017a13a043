// Stand-in for the Gionee (Amigo) offline SDK's pay callback.
package com.gionee.game.offlinesdk;

public interface PayCallback {
	void onSuccess();

	void onFail(String code, String message);
}
