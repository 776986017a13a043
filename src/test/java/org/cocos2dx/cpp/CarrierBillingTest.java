/*
 * Robolectric tests that route item purchases to each carrier SDK through channel settings. Each
 * purchase is checked first unpaid and then paid. Each SDK's charge report in the log is checked
 * for its code prefix and state: state=88888888 is expected on success. Further tests cover WoPlus
 * answers that do not count as payment and backing out of pay screens. Others check the Cmgame and
 * Egame exit dialogs, including the toast and finishing state for each button, and Cmgame's
 * more-games entry.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.telrodor.sdk.main.Pay;

/** Purchases routed to each carrier SDK (unpaid, then paid), Cmgame/Egame exit answers, Cmgame's more games. */
public class CarrierBillingTest extends GameHarness {

	/** Buys item 1001 unpaid then paid on the channel, checking the SDK's charge report each time. */
	private void buy(String failedCharge, String settings) throws Exception {
		start(settings.split(" "));
		pay("1001");
		awaitGame("PayFailed 1001");
		// The trailing space stops a prefix match. For example, "state=2 " does not match a report
		// of state=20.
		assertTrue(log(), log().contains("code=" + failedCharge + " "));
		stub.Billing.paid = true;
		pay("1001");
		String game = awaitGame("PayScucess 1001");
		// The success code is the failed charge up to its first space. "1_001 extra= state=2"
		// gives "code=1_001 extra= state=88888888".
		assertTrue(log(), log().contains("code=" + failedCharge.substring(0, failedCharge.indexOf(' ')) + " extra= state=88888888"));
		// Counts PayFailed in the game's output: the paid purchase must not add a second failure.
		assertEquals(game, 1, game.split("PayFailed").length - 1);
	}

	@Test
	public void cmgame() throws Exception {
		buy("1_001 extra= state=2", "initCmgame=1 sdk=1");
		assertTrue(log().contains("Cmgame: doBilling 001"));
	}

	@Test
	public void egame() throws Exception {
		buy("4_TOOL1001 extra= state=-1", "initEgame=1 sdk=4 sim=46003");
	}

	@Test
	public void woStore() throws Exception {
		buy("2_001 extra= state=2", "initWoStore=1 sdk=2 sim=46001");
		assertTrue(log().contains("WoStore: initSDK"));
	}

	@Test
	public void woMusic() throws Exception {
		buy("3_P1001 extra= state=null", "initWoMusic=1 sdk=3 sim=46001");
	}

	@Test
	public void woPlusRefusesAnAnswerNotSignedByItsServer() throws Exception {
		// The stub reports payment, yet the purchase must still fail, because the answer does not
		// come from WoPlus's server.
		stub.Billing.paid = true;
		start("initWoPlus=1", "sdk=7", "sim=46001");
		pay("1001");
		awaitGame("PayFailed 1001");
		assertTrue(log(), log().contains("WoPlus: pay") && log().contains("code=7_G1001 extra= state=null"));
	}

	@Test
	public void woPlusSMS() throws Exception {
		buy("8_G1001 extra= state=1", "initWoPlusSMS=1 sdk=8 sim=46001");
	}

	/** Another screen's result is no payment; backing out of the pay screen (no result intent) fails it. */
	@Test
	public void woPlusSMSAnswersOnlyItsPayScreen() throws Exception {
		AppActivity activity = start("initWoPlusSMS=1", "sdk=8", "sim=46001");
		// A result for another request code (2000), arriving before any purchase, must produce
		// neither a payment nor a failure.
		activity.onActivityResult(2000, Activity.RESULT_OK, new Intent());
		pay("1001");
		awaitGame("PayFailed 1001");
		// Cancelling pay screen 1000 with no result intent must fail the purchase a second time.
		// That yields two charge reports for SDK 8, one of them with state=-1.
		activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
		String game = awaitGame("PayFailed 1001\nPayFailed 1001");
		assertEquals(game, 2, game.split("PayFailed").length - 1);
		assertEquals(log(), 2, log().split("code=8_").length - 1);
		assertTrue(log(), log().contains("code=8_G1001 extra= state=-1"));
	}

	@Test
	public void woPlusBackedOutIsCancelled() throws Exception {
		AppActivity activity = start("initWoPlus=1", "sdk=7", "sim=46001");
		pay("1001");
		awaitGame("PayFailed 1001");
		activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
		// The unanswered pay and the later cancel each produce one identical state=null report,
		// two in all.
		assertEquals(log(), 2, log().split("code=7_G1001 extra= state=null").length - 1);
	}

	@Test
	public void lyhtgh() throws Exception {
		buy("6_100 extra= state=1", "initLyhtgh=1 sdk=6");
		assertTrue(log().contains("Lyhtgh: PayApplication.a"));
	}

	@Test
	public void dnPayFailureReachesTheGame() throws Exception {
		buy("9_DN1001 extra= state=4001", "initDnPay=1 sdk=9");
	}

	/** Asks to exit through the owner's dialog and clicks a button; returns the activity. */
	private AppActivity exit(int button, String... settings) throws Exception {
		AppActivity activity = start(settings);
		exitAnswering(button);
		return activity;
	}

	@Test
	public void cmgameExitAnswersAndMoreGames() throws Exception {
		// Cancelling leaves the activity running and shows the game's cancel toast. Confirming
		// finishes it.
		assertFalse(exit(AlertDialog.BUTTON_NEGATIVE, "initCmgame=1", "showExit=Cmgame").isFinishing());
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertTrue(exit(AlertDialog.BUTTON_POSITIVE, "initCmgame=1", "showExit=Cmgame").isFinishing());
		assertEquals("确认退出", ShadowToast.getTextOfLatestToast());
		Pay.telrodorMoreGame();
		assertTrue(log().contains("Cmgame: viewMoreGames"));
	}

	@Test
	public void egameExitAnswers() throws Exception {
		assertFalse(exit(AlertDialog.BUTTON_NEGATIVE, "initEgame=1", "showExit=Egame").isFinishing());
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		// Cmgame is also switched on here, so confirming Egame's exit must also reach Cmgame's
		// exitApp.
		assertTrue(exit(AlertDialog.BUTTON_POSITIVE, "initEgame=1", "initCmgame=1", "showExit=Egame").isFinishing());
		assertEquals("确认退出", ShadowToast.getTextOfLatestToast());
		assertTrue(log().contains("Cmgame: exitApp"));
	}
}
