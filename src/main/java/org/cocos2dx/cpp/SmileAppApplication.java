/*
 * Startup work is left to SmileApplication's onCreate.
 */
package org.cocos2dx.cpp;

import com.telrodor.sdk.main.SmileApplication;

public class SmileAppApplication extends SmileApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
