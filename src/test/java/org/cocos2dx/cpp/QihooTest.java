/*
 * Tests the Qihoo channel with the Qihoo app server running. It covers a purchase after clearing
 * the login, a second login on a later start, the fallback for an unpriced item, Qihoo's exit
 * dialog answered both ways, sharing, and the WeChat entry activity that resolves to the share
 * activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.telrodor.integration.ShareInfo;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelrodorShareActivity;
import com.telrodor.sdk.qihoo.Qihoo;

public class QihooTest extends GameHarness {

	@Before
	public void appServer() throws Exception {
		// The server is started before each test, ahead of the app's start in that test.
		stub.QihooAppServer.start();
	}

	@Test
	public void payLogsInAndFailsUnpaid() throws Exception {
		start("initQihoo=1", "sdk=17");
		// Clearing the stored login makes pay go through a Qihoo login first; the log must show
		// execute 257 and the user id.
		Qihoo.getInstance().clearLoginResult();
		pay("1001");
		awaitGame("PayFailed 1001");
		assertTrue(log(), log().contains("Qihoo: execute 257"));
		assertTrue(log().contains("Qihoo: pay qihoo1001 user 360000001"));
		assertTrue(log().contains("code=h_price_200 extra= state=-1"));
	}

	@Test
	public void expiredTokenLogsInAgainThenPaid() throws Exception {
		start("initQihoo=1", "sdk=17");
		pay("1001");
		awaitGame("PayFailed 1001");
		// The first activity goes through pause, stop and destroy before the second start, which
		// finds its token expired and logs in again.
		controller.pause().stop().destroy();
		stub.Billing.paid = true;
		start("initQihoo=1", "sdk=17");
		pay("1002");
		awaitGame("PayScucess 1002");
		assertTrue(log().contains("AccessToken已失效，重新登录中"));
		assertTrue(log().contains("code=h_price_600 extra= state=88888888"));
	}

	@Test
	public void unpricedItemOnlyFallsBackAndIsAnsweredOnce() throws Exception {
		payUnmapped("计费SDK：17获取计费编码失败", "计费SDK：0获取计费编码失败", "initQihoo=1", "sdk=17");
		// A later answer comes after any that this purchase still had queued.
		pay("1001");
		String game = awaitGame("PayFailed 1001");
		// An equal first and last index means the unpriced 9999 reached the game no more than
		// once.
		assertEquals(game, game.indexOf("PayFailed 9999"), game.lastIndexOf("PayFailed 9999"));
	}

	@Test
	public void exitThroughQihooCancelThenConfirm() throws Exception {
		Activity activity = start("initQihoo=1", "showExit=Qihoo");
		exitAnswering(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		// Cancel leaves the activity running; only the confirming answer finishes it and sends
		// ExitGame to the game.
		assertFalse(activity.isFinishing());
		exitAnswering(AlertDialog.BUTTON_POSITIVE);
		assertEquals("确认退出", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		awaitGame("ExitGame");
	}

	@Test
	public void shareLogsInFirstAndRefusesEmptyTitle() throws Exception {
		start("initQihoo=1", "showShare=1");
		Qihoo.getInstance().clearLoginResult();
		ShareInfo info = new ShareInfo();
		info.setDesc("Run with me");
		// A ShareInfo with only a description is refused with false.
		assertFalse(Pay.telrodorShare(info, null));
		info.setTitle("Xiaomo");
		assertTrue(Pay.telrodorShare(info, (ok, errno, errmsg, way) -> System.out.println("Shared " + ok + " " + way)));
		awaitGame("Shared true weixin");
		// The login line must come before the share line in the log.
		assertTrue(log().indexOf("Qihoo: execute 257") < log().indexOf("Qihoo: share Xiaomo / Run with me"));
	}

	@Test
	public void shareEntryIsTheWeChatEntryAndHandsToQihoo() throws Exception {
		start("initQihoo=1");
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.renvebex.xiaomokuaipao.wxapi.WXEntryActivity");
		// WXEntryActivity is an alias whose target is TelrodorShareActivity, so WeChat's entry
		// opens the share activity.
		assertEquals(TelrodorShareActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
		// The share activity has finished by the end of create, and the log shows execute 2070
		// from Qihoo.
		assertTrue(Robolectric.buildActivity(TelrodorShareActivity.class, intent).create().get().isFinishing());
		assertTrue(log().contains("Qihoo: execute 2070"));
	}
}
