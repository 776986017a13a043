/*
 * Tests buying on nine platform channels through buys, each with its settings and expected charge
 * report, plus checks of each channel's log. Further tests cover Huawei refusing a request signed
 * with a foreign key, OPPO and UC falling back for an unmapped item, and UC's exit reaching the
 * SDK on destroy.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.regex.Pattern;

import org.junit.Test;

import com.telrodor.sdk.huawei.HuaweiGlobalParam;

/** Buying through Migame, UC, Huawei, OPPO, Amigo, M4399, Meitu, Mario and Alipay. */
public class PlatformPayTest extends GameHarness {

	/** On the channel of the settings, unpaid 1001 fails and paid 1002 succeeds, each once, with this charge report. */
	private void buys(String charge, String... settings) throws Exception {
		start(settings);
		pay("1001");
		awaitGame("PayFailed 1001");
		// The flag is flipped on the running app between the two purchases, so one start covers
		// both outcomes.
		stub.Billing.paid = true;
		pay("1002");
		awaitGame("PayScucess 1002");
		// The pause gives a late duplicate answer time to arrive; indexOf equal to lastIndexOf
		// then proves each answer occurred at most once.
		Thread.sleep(200);
		idle();
		String game = game();
		assertEquals(game, game.indexOf("PayFailed 1001"), game.lastIndexOf("PayFailed 1001"));
		assertEquals(game, game.indexOf("PayScucess 1002"), game.lastIndexOf("PayScucess 1002"));
		// charge is a regex, so meitu can match its 32-character code with \w{32}; the log serves
		// as the failure message.
		assertTrue(log(), Pattern.compile("code=" + charge).matcher(log()).find());
	}

	@Test
	public void migame() throws Exception {
		buys("e_xmkp_1002 extra= state=88888888", "initMigame=1", "sdk=14");
		assertTrue(log().contains("Migame: miLogin local-user"));
	}

	@Test
	public void uc() throws Exception {
		buys("f_price_4.00 extra= state=88888888", "initUC=1", "sdk=15");
	}

	@Test
	public void huawei() throws Exception {
		buys("g_price_4.00 extra= state=null", "initHuawei=1", "sdk=16");
		assertTrue(log().contains("Huawei: startPay 4.00, sign ok"));
	}

	@Test
	public void oppo() throws Exception {
		buys("o_price_400 extra= state=88888888", "initOPPO=1", "sdk=24");
		assertTrue(log().contains("OPPO: init oppo-app-key by OPPOGameCenterSettings"));
	}

	@Test
	public void amigo() throws Exception {
		buys("s_price_4.00 extra= state=88888888", "initAmigo=1", "sdk=28");
	}

	@Test
	public void m4399() throws Exception {
		buys("t_price_4 extra= state=88888888", "initM4399=1", "sdk=29");
	}

	@Test
	public void meitu() throws Exception {
		buys("f_\\w{32} extra= state=88888888", "initMeitu=1", "sdk=22");
		assertTrue(log().contains("Meitu: pay mt_1002"));
	}

	@Test
	public void mario() throws Exception {
		buys("n_price_400 extra= state=88888888", "initMario=1", "sdk=23");
	}

	@Test
	public void alipay() throws Exception {
		buys("r_price_0.04 extra= state=88888888", "initAlipay=1", "sdk=27");
	}

	@Test
	public void huaweiRefusesAWrongSignature() throws Exception {
		// A fresh 1024-bit RSA key goes into PAY_RSA_PRIVATE. With it the Huawei sign check fails,
		// and item 1001 fails even though paid is set.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		HuaweiGlobalParam.PAY_RSA_PRIVATE = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
		try {
			stub.Billing.paid = true;
			start("initHuawei=1", "sdk=16");
			pay("1001");
			awaitGame("PayFailed 1001");
			assertTrue(log().contains("Huawei: startPay 2.00, sign wrong"));
		} finally {
			// The field is static, so it is reset in finally even when an assertion fails.
			HuaweiGlobalParam.PAY_RSA_PRIVATE = "";
		}
	}

	@Test
	public void oppoFallsBackForAnUnmappedItem() throws Exception {
		payUnmapped("计费SDK：24获取计费编码失败", "计费SDK：0获取计费编码失败", "initOPPO=1", "sdk=24");
	}

	@Test
	public void ucFallsBackForAnUnmappedItem() throws Exception {
		// MM, left uninitialised while UC is on, is skipped
		payUnmapped("计费SDK：15获取计费编码失败", "计费SDK：0未初始化", "initUC=1", "sdk=15");
	}

	@Test
	public void ucDestroyReachesTheSdk() throws Exception {
		start("initUC=1");
		// Runs the lifecycle in Android's order up to destroy, after which the log must show the
		// UC exit.
		controller.pause().stop().destroy();
		assertTrue(log().contains("UC: exit"));
	}
}
