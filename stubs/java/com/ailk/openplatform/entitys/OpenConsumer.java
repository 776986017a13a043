// Stand-in for the Wo Music open platform's consumer credentials (OpenConsumer).
package com.ailk.openplatform.entitys;

public class OpenConsumer {
	public OpenConsumer(String appId, String appKey, String callbackHost, String callbackScheme) {
	}
}
