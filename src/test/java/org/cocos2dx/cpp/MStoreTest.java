/*
 * Tests the MStore channel (initMStore=1, sdk=21) both ways. Unpaid 1001 goes through
 * transactionFail to PayFailed with state -1; with stub.Billing.paid set before start, 1002
 * reaches PayScucess with state 88888888.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MStoreTest extends GameHarness {

	@Test
	public void unpaidReachesGame() throws Exception {
		start("initMStore=1", "sdk=21");
		pay("1001");
		awaitGame("PayFailed 1001");
		String log = log();
		assertTrue(log.contains("purchaseProduct mstore.item1001 x1 for com.renvebex.xiaomokuaipao"));
		assertTrue(log.contains("Invoke MStorePurchaseServiceCallback.transactionFail()"));
		assertTrue(log.contains("code=l_mstore.item1001 extra= state=-1"));
	}

	@Test
	public void paidReachesGame() throws Exception {
		stub.Billing.paid = true;
		start("initMStore=1", "sdk=21");
		pay("1002");
		// endsWith shows that the success is the game's last answer.
		assertTrue(awaitGame("PayScucess 1002").endsWith("PayScucess 1002\n"));
		assertTrue(log().contains("code=l_mstore.item1002 extra= state=88888888"));
	}
}
