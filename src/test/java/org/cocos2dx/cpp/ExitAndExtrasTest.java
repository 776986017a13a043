/*
 * Robolectric tests for exit dialogs owned by DKSingle and Kugou. Confirming shows the game's
 * toast, finishes the activity and sends ExitGame to the game. If the named owner is off, exit
 * goes straight to the game. Other tests cover DKSingle's ads, Kugou's guest sign-in and its
 * release on destroy, the Jesgoo advert, Egame's more games, and the channel id, share and
 * other-payment queries.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

import com.telrodor.sdk.main.Pay;

/** Exit dialogs and ExitGame, DKSingle, Kugou, advert, more games, channel queries, lifecycle. */
public class ExitAndExtrasTest extends GameHarness {

	/** Exits through the owner's dialog: confirm gives the game's toast, finishes the activity and ends the game. */
	private void confirmExit(AppActivity activity) throws Exception {
		exitAnswering(AlertDialog.BUTTON_POSITIVE);
		assertEquals("确认退出", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// ExitGame must reach the game's native side after the activity is already finishing.
		awaitGame("ExitGame");
	}

	@Test
	public void dkSingleInitStartsItsAds() throws Exception {
		start("initDKSingle=1");
		assertTrue(log(), log().contains("DKSingle.initAds() -> {\"function_code\":0"));
	}

	@Test
	public void dkSingleOwnsExit() throws Exception {
		confirmExit(start("initDKSingle=1", "showExit=DKSingle"));
	}

	@Test
	public void kugouSignsInAndOwnsExit() throws Exception {
		AppActivity activity = start("initKugou=1", "showExit=Kugou");
		// Starting Kugou must sign in as the guest account before any exit is asked for.
		assertTrue(log(), log().contains("登录成功:kugou_guest"));
		confirmExit(activity);
	}

	@Test
	public void exitWithoutOwnerOnReachesGame() throws Exception {
		// showExit names DKSingle, but DKSingle is not switched on, so exitSDK must reach the
		// game's ExitGame without a dialog.
		start("showExit=DKSingle");
		SmileSDK.exitSDK();
		awaitGame("ExitGame");
	}

	@Test
	public void advertShowsWhenJesgooIsOn() throws Exception {
		start("initJesgoo=1");
		Pay.telrodorAdvertisement();
		idle();
		assertTrue(log(), log().contains("Jesgoo -> onAdShow"));
	}

	@Test
	public void moreGamesReachEgame() throws Exception {
		start("initEgame=1");
		Pay.telrodorMoreGame();
		idle();
		assertTrue(log(), log().contains("Egame: moreGame"));
	}

	@Test
	public void channelQueries() throws Exception {
		// The harness stores channelId in ChammdBean's channel field. defaultOTHER=-1 makes
		// telrodorExistOtherPayment report false.
		start("channelId=sg000000000000009", "showShare=1", "defaultOTHER=-1");
		assertEquals("sg000000000000009", Pay.getTelrodorChannelId());
		assertTrue(Pay.telrodorShareIsOpen());
		assertFalse(Pay.telrodorExistOtherPayment());
	}

	@Test
	public void destroyReleasesKugou() throws Exception {
		start("initKugou=1");
		// Only a full pause, stop and destroy, driven through the activity controller, must reach
		// Kugou's release.
		controller.pause().stop().destroy();
		assertTrue(log(), log().contains("KGPlatform: release"));
	}
}
