// Stand-in for the Gionee (Amigo) offline SDK's AppInfo: the keys given to GamePlatform.init.
package com.gionee.game.offlinesdk;

public class AppInfo {
	public String apiKey;

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setPrivateKey(String privateKey) {
	}
}
