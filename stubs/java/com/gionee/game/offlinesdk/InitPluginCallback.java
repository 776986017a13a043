// Stand-in for the Gionee (Amigo) offline SDK's plugin-init callback (0 = ready).
package com.gionee.game.offlinesdk;

public interface InitPluginCallback {
	void onEvent(int status);
}
