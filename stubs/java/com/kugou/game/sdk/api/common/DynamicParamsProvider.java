// Stand-in for the Kugou SDK's DynamicParamsProvider: the game's server, role and order data.
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	int getServerId();
	String getRoleName();
	String createNewOrderId();
	String getExtension1();
	String getExtension2();
}
