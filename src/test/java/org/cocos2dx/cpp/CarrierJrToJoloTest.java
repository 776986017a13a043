package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Buying through JR, SG, Sky, Ehoo, Mango, Moe and Jolo: unpaid, then paid. */
public class CarrierJrToJoloTest extends GameHarness {

	/** Routed by settings: unpaid reaches the SDK tries times (its log line reached) and fails once; paid succeeds. */
	private void buy(String reached, int tries, String code1, String code2, String... settings) throws Exception {
		start(settings);
		pay("1001");
		String game = awaitGame("PayFailed 1001");
		assertEquals(game, 1, count(game, "PayFailed 1001"));
		// tries is 2 where the chain comes back to the same SDK, and 1 where it does not.
		assertEquals(log(), tries, count(log(), reached));
		assertTrue(log(), log().contains("code=" + code1 + " extra= state="));
		stub.Billing.paid = true;
		// A different item, so its charge code can be told apart from the failed 1001.
		pay("1002");
		awaitGame("PayScucess 1002");
		assertTrue(log(), log().contains("code=" + code2 + " extra= state=88888888"));
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty parts, so a match at the very end still counts. For
		// example, count("a,b,", ",") is 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	// JR, Ehoo and Jolo retry the chain (here: MM and Cmgame off, China Mobile's default is the SDK again).
	@Test
	public void jr() throws Exception {
		buy("mircoPay JR001", 2, "a_JR001", "a_JR002", "initJR=1", "sdk=10", "initMM=0", "defaultCMCC=JR");
	}

	@Test
	public void ehoo() throws Exception {
		buy("start CP001", 2, "i_CP001", "i_CP002", "initEhoo=1", "sdk=18", "initMM=0", "defaultCMCC=Ehoo");
	}

	@Test
	public void jolo() throws Exception {
		buy("operatorPay 1 Item 1001", 2, "j_1", "j_2", "initJolo=1", "sdk=19", "initMM=0", "defaultCMCC=Jolo");
	}

	@Test
	public void sg() throws Exception {
		buy("sendInstruct SG001 to 10658000", 1, "b_SG001", "b_SG002", "initSG=1", "sdk=11");
	}

	@Test
	public void sky() throws Exception {
		buy("merchantId=10001&appId=7001", 1, "d_1", "d_2", "initSky=1", "sdk=13");
		assertTrue(log(), log().contains("EpsApplication: onStart") && log().contains("RecordEvent: upload 1 {action=1}"));
	}

	@Test
	public void mango() throws Exception {
		buy("Mango: pay MG001", 1, "k_MG001", "k_MG002", "initMango=1", "sdk=20");
	}

	@Test
	public void moe() throws Exception {
		buy("MoePay: pay 1 Item 1001 100", 1, "p_1", "p_2", "initMoe=1", "sdk=25");
	}

	@Test
	public void moeResumeAndDestroyReachTheSdk() throws Exception {
		start("initMoe=1");
		// Start already resumed once, so this second resume must give a second onResume line.
		controller.pause().resume();
		controller.pause().stop().destroy();
		String log = log();
		assertTrue(log, log.indexOf("MoePay: onResume") < log.lastIndexOf("MoePay: onResume"));
		assertTrue(log, log.contains("MoePay: onDestroy"));
	}
}
