package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.telrodor.integration.ChammdBean;
import com.telrodor.sdk.main.Pay;

public class CorePayTest extends GameHarness {

	@Test
	public void appStartReadsTheChannel() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SmileAppApplication);
		assertEquals("sg000000000000001", ChammdBean.getChannel());
		assertEquals("1", ChammdBean.getInitMM());
		assertTrue(log().contains("DexHelper: install mmbilling.3.1.8.jar.protected.jar"));
	}

	@Test
	public void itemBoughtThroughMMFailsUnpaid() throws Exception {
		start();
		pay("1001");
		awaitGame("PayFailed 1001");
		assertTrue(log().contains("MM: order 30000888888801"));
		assertTrue(log().contains("code=0_null extra=null state=401"));
	}

	@Test
	public void itemBoughtThroughMMSucceedsPaid() throws Exception {
		stub.Billing.paid = true;
		start();
		pay("1002");
		assertTrue(awaitGame("PayScucess 1002").endsWith("PayScucess 1002\n"));
		assertTrue(log().contains("code=0_30000888888802"));
		assertTrue(log().contains("state=88888888 appId=300008888888 channel=sg000000000000001"));
	}

	@Test
	public void unmappedItemWalksTheChainThenFails() throws Exception {
		start();
		pay("9999");
		awaitGame("PayFailed 9999");
		String log = log();
		int first = log.indexOf("计费SDK：0获取计费编码失败");
		int skipped = log.indexOf("计费SDK：1未初始化", first);
		int last = log.indexOf("计费SDK：0获取计费编码失败", skipped);
		assertTrue(log, first >= 0 && skipped > first && last > skipped);
	}

	@Test
	public void choiceOtherPayUsesTheOtherDefault() throws Exception {
		start();
		Pay.choiceOtherPay("1001");
		idle();
		awaitGame("PayFailed 1001");
		assertTrue(log().contains("MM: order 30000888888801"));
	}

	@Test
	public void choiceOtherPayWithoutOtherDefaultFails() throws Exception {
		start("defaultOTHER=-1");
		Pay.choiceOtherPay("1002");
		awaitGame("PayFailed 1002");
		assertTrue(log().contains("获取第三方默认计费SDK失败"));
	}
}
