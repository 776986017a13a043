/*
 * Tests the MSDK channel (initMSDK=1, sdk=26) through the log and the game output. It covers a QQ
 * login before an unpaid purchase, reuse of the cached unipay callback dex on a second start, the
 * fallback for an unmapped item, a failed login with no network, and delivery of a new intent to
 * the singleTop activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

public class MSDKTest extends GameHarness {

	@Test
	public void payLogsInThenUnpaidReachesGame() throws Exception {
		start("initMSDK=1", "sdk=26");
		pay("1001");
		awaitGame("PayFailed 1001");
		String log = log();
		assertTrue(log.contains("WGLogin ePlatform_QQ flag=0"));
		assertTrue(log.contains("openId=qq-local-user openKey=qq-pay-token"));
		assertTrue(log.contains("Invoke MSDKIUnipayServiceCallBackPro.UnipayCallBack()"));
		assertTrue(log.contains("code=q_price_2 extra= state=null"));
	}

	@Test
	public void secondStartReusesCachedCallbackAndPays() throws Exception {
		AppActivity activity = start("initMSDK=1", "sdk=26");
		File dex = new File(activity.getFilesDir(), "MSDKIUnipayServiceCallBackPro.dex");
		// Backdates the cached dex; the unchanged stamp checked at the end shows that the second
		// start reused the file rather than writing it again.
		assertTrue(dex.setLastModified(1000000000L));
		stub.Billing.paid = true;
		// This is a second start in the same test. Paid was set before it, so the purchase that
		// follows succeeds.
		start("initMSDK=1", "sdk=26");
		pay("1002");
		// endsWith also proves that the success is the last answer the game got.
		assertTrue(awaitGame("PayScucess 1002").endsWith("PayScucess 1002\n"));
		assertEquals(1000000000L, dex.lastModified());
		assertTrue(log().contains("code=q_price_6 extra= state=88888888"));
	}

	@Test
	public void unmappedItemFallsBack() throws Exception {
		payUnmapped("计费SDK：26获取计费编码失败", "计费SDK：0获取计费编码失败", "initMSDK=1", "sdk=26");
		assertFalse(log().contains("LaunchPay"));
	}

	@Test
	public void failedLoginReportsFailure() throws Exception {
		AppActivity activity = start("initMSDK=1", "sdk=26");
		// With no active network the QQ login fails with flag 1003, so pay is never launched.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		pay("1001");
		awaitGame("PayFailed 1001");
		assertTrue(log().contains("WGLogin ePlatform_QQ flag=1003"));
		assertFalse(log().contains("LaunchPay"));
	}

	@Test
	public void newIntentReachesMSDK() throws Exception {
		AppActivity activity = start("initMSDK=1");
		// singleTop: MSDK's callback intent comes back to the running game, not to a second one
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode);
		controller.newIntent(new Intent("com.tencent.msdk.QQ_CALLBACK"));
		// Android does not update getIntent() on a new intent by itself, so this passes only if
		// the activity stores the intent it receives.
		assertEquals("com.tencent.msdk.QQ_CALLBACK", controller.get().getIntent().getAction());
		assertTrue(log().contains("MSDK: handleCallback com.tencent.msdk.QQ_CALLBACK"));
	}
}
