package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;


public class WeChatTest extends GameHarness {

	@Test
	public void payUnpaidThenPaidReachTheGameWithTheItem() throws Exception {
		stub.WeChatOrderServer.start();
		start("initWeChat=1", "sdk=12");
		pay("1001");
		awaitGame("PayFailed 1001");
		idle();
		Thread.sleep(100);
		assertEquals("PayFailed 1001\n", game());
		assertTrue(log().contains("code=c_wx1001 extra= state=-2"));
		stub.Billing.paid = true;
		pay("1002");
		awaitGame("PayScucess 1002");
		assertTrue(log().contains("WeChat: sendReq prepayId wx"));
	}

	@Test
	public void refreshBroadcastRegistersTheApp() throws Exception {
		start("initWeChat=1").sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		idle();
		assertTrue(log().contains("WeChat: registerApp wx0123456789abcdef\nTelroDorSDK: WeChatRegister.onReceive()"));
	}
}
