/*
 * Tests the WeChat channel (initWeChat=1, sdk=12). It covers purchases against the WeChat order
 * server, a refused order when the API key is wrong, a WeChat response that is not a payment, and
 * app registration on the refresh broadcast.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;

import com.renvebex.xiaomokuaipao.wxapi.WXPayEntryActivity;
import com.telrodor.sdk.wechat.WeChat;

public class WeChatTest extends GameHarness {

	@Test
	public void payUnpaidThenPaidReachTheGameWithTheItem() throws Exception {
		stub.WeChatOrderServer.start();
		start("initWeChat=1", "sdk=12");
		pay("1001");
		awaitGame("PayFailed 1001");
		idle();
		// The extra time lets any second answer arrive, so the exact game text proves that
		// PayFailed 1001 came only once.
		Thread.sleep(100);
		assertEquals("PayFailed 1001\n", game());
		assertTrue(log().contains("code=c_wx1001 extra= state=-2"));
		stub.Billing.paid = true;
		pay("1002");
		awaitGame("PayScucess 1002");
		assertTrue(log().contains("WeChat: sendReq prepayId wx"));
	}

	@Test
	public void refusedOrderReachesTheGameOnce() throws Exception {
		stub.WeChatOrderServer.start();
		start("initWeChat=1", "sdk=12");
		// A wrong key makes the order's sign fail at the order server, which answers FAIL, so no
		// request is sent to WeChat.
		ReflectionHelpers.setField(WeChat.getInstance(), "apikey", "not-the-merchant-key");
		pay("1001");
		awaitGame("PayFailed 1001");
		idle();
		Thread.sleep(100);
		assertEquals("PayFailed 1001\n", game());
		assertTrue(log().contains("<return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[sign does not match"));
		assertFalse(log().contains("WeChat: sendReq"));
	}

	@Test
	public void answerOtherThanPayIsNoPayment() throws Exception {
		start("initWeChat=1", "sdk=12");
		// Command type 2 is not WeChat's pay type (5), so the entry activity finishes with no
		// charge report and nothing for the game.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 2)
				.putExtra("_wxapi_baseresp_errcode", 0)).create();
		idle();
		assertTrue(log().contains("WXPayEntryActivity -> handleIntent Finish."));
		assertFalse(log().contains("code=c_"));
		assertEquals("", game());
	}

	@Test
	public void refreshBroadcastRegistersTheApp() throws Exception {
		start("initWeChat=1").sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		idle();
		// The two lines must be adjacent, with registerApp first.
		assertTrue(log().contains("WeChat: registerApp wx0123456789abcdef\nTelroDorSDK: WeChatRegister.onReceive()"));
	}
}
