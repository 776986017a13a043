package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.renvebex.xiaomokuaipao.wxapi.WXPayEntryActivity;

public class WeChatTest extends GameHarness {

	@Test
	public void payUnpaidThenPaidReachTheGameWithTheItem() throws Exception {
		stub.WeChatOrderServer.start();
		AppActivity activity = start("initWeChat=1", "sdk=12");
		pay("1001");
		openPayEntry(activity);
		awaitGame("PayFailed 1001");
		idle();
		Thread.sleep(100);
		assertEquals("PayFailed 1001\n", game());
		assertTrue(log().contains("code=c_wx1001 extra= state=-2"));
		stub.Billing.paid = true;
		pay("1002");
		openPayEntry(activity);
		awaitGame("PayScucess 1002");
		assertTrue(log().contains("WeChat: sendReq prepayId wx"));
	}

	@Test
	public void refreshBroadcastRegistersTheApp() throws Exception {
		start("initWeChat=1").sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		idle();
		assertTrue(log().contains("WeChat: registerApp wx0123456789abcdef\nTelroDorSDK: WeChatRegister.onReceive()"));
	}

	/** WeChat answers by starting the app's WXPayEntryActivity; Robolectric leaves launching it to us. */
	private void openPayEntry(AppActivity activity) throws Exception {
		Intent entry = null;
		for (int i = 0; i < 250 && (entry = shadowOf(activity).getNextStartedActivity()) == null; i++) {
			idle();
			Thread.sleep(20);
		}
		Robolectric.buildActivity(WXPayEntryActivity.class, entry).create();
	}
}
