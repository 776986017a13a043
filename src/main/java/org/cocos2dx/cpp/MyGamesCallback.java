/*
 * Passes payment results to native code on the GL thread, keyed by pay id.
 */
package org.cocos2dx.cpp;

import com.telrodor.sdk.main.TelroDorCallback;

public class MyGamesCallback implements TelroDorCallback {
	private AppActivity _context;
	public MyGamesCallback(AppActivity context) {
		_context = context;
	}

	public void onCreate(AppActivity context) {
	}

	@Override
	public void telrodorCallback(final int result, final String payId,
			String orderId, String msg) {
		_context.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				// Result 1 reports success and 2 reports failure; other codes, and the order id
				// and message, are dropped.
				if (result == 1) {
					JavaCallCpp.PayScucess(payId);
				}else if(result == 2){
					JavaCallCpp.PayFailed(payId);
				}
			}
		});
		
	}

}
