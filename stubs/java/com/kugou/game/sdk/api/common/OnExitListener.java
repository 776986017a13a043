// Stand-in for the Kugou SDK's OnExitListener: called when the user confirms leaving the game.
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame();
}
