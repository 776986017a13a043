/*
 * Posts exit and payment requests to the activity's UI thread; setContext must run first.
 */
package org.cocos2dx.cpp;

import com.telrodor.sdk.main.Pay;

public class SmileSDK {
	private static AppActivity _context;
	
	public static void setContext(AppActivity context) {
		_context = context;
	}
	
	public static void exitSDK() {
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A false return ends the game natively at once, without the exit callback.
				if(!Pay.telrodorExit(new MyGamesExitCallback(_context))) {
					JavaCallCpp.ExitGame();
				}
	
			}
		});
	}
	
	public static void pay(final String itemID) {
		_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Pay.choicePay(itemID);
			}
			
			
		});
		
	}
}
