// Stand-in for the 4399 SDK's OperateCenterConfig and its Builder: build() makes the config the
// one SingleOperateCenter uses.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
	static OperateCenterConfig current;
	String gameKey;
	String gameName;

	public static class Builder {
		private final OperateCenterConfig config = new OperateCenterConfig();

		public Builder(Context context) {
		}

		/**
		 * These three setters drop their values, whereas the 4399 builder keeps them.
		 */
		public Builder setDebugEnabled(boolean debug) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			config.gameKey = gameKey;
			return this;
		}

		public Builder setGameName(String gameName) {
			config.gameName = gameName;
			return this;
		}

		public OperateCenterConfig build() {
			return current = config;
		}
	}
}
