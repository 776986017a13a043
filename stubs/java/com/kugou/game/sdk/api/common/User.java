// Stand-in for the Kugou SDK's User: the signed-in user, handed over in a Bundle as "extra_user".
package com.kugou.game.sdk.api.common;

import java.io.Serializable;

public class User implements Serializable {
	private final String userName;

	public User(String userName) { this.userName = userName; }

	public String getUserName() { return userName; }
}
