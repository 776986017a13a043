/*
 * Runs a scripted game session against the app under Robolectric and prints it as a transcript.
 * Leading key=value words start the app, and each later word is a command, some of which consume
 * the next words as arguments. After each command, a timed idle loop lets answers arrive, and then
 * any new toast is printed.
 */
package org.cocos2dx.cpp;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;

import com.telrodor.integration.ShareInfo;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelrodorShareCallback;

/**
 * The start command: runs the app in Robolectric, its host, and plays the game's part with the
 * words of -Dgame: settings (key=value of chammd.properties, sim=MCCMNC) then commands.
 * mvn -q test -Dtest=GameStart -Dgame="sim=46000 pay 1001 pay 9999"
 */
public class GameStart extends GameHarness {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// An empty property leaves one empty word, which later prints as an unknown command.
		String[] words = System.getProperty("game", "").trim().split("\\s+");
		List<String> settings = new ArrayList<>();
		int i = 0;
		// Settings stop at the first word without '='. For "sim=46000 pay 1001" the settings are
		// [sim=46000] and the commands start at index 1.
		while (i < words.length && words[i].contains("=")) {
			settings.add(words[i++]);
		}
		stub.QihooAppServer.start();
		stub.WeChatOrderServer.start();
		AppActivity activity = start(settings.toArray(new String[0]));
		// This is the baseline count; after each command only the latest new toast is printed.
		int toasts = ShadowToast.shownToastCount();
		for (; i < words.length; i++) {
			System.out.println("> " + words[i]);
			// The command is kept because the cases below advance i past their arguments, so
			// words[i] no longer names the command when the wait loop runs.
			String command = words[i];
			switch (words[i]) {
			// A command missing its argument, such as a final "pay", throws
			// ArrayIndexOutOfBoundsException and ends the run.
			case "pay": SmileSDK.pay(words[++i]); break;
			case "other": Pay.choiceOtherPay(words[++i]); break;
			case "exit": SmileSDK.exitSDK(); break;
			case "confirm": click(AlertDialog.BUTTON_POSITIVE); break;
			case "cancel": click(AlertDialog.BUTTON_NEGATIVE); break;
			case "moregame": Pay.telrodorMoreGame(); break;
			case "advert": Pay.telrodorAdvertisement(); break;
			case "share": share(words[++i], words[++i]); break;
			case "channel":
				System.out.println("channel id " + Pay.getTelrodorChannelId() + ", share open " + Pay.telrodorShareIsOpen()
						+ ", other payment " + Pay.telrodorExistOtherPayment() + ", sdk flag " + Pay.getSdkFlag());
				break;
			case "result": activity.onActivityResult(Integer.parseInt(words[++i]), Integer.parseInt(words[++i]), null); break;
			case "intent": controller.newIntent(new Intent(words[++i])); break;
			case "restart": controller.restart(); break;
			case "resume": controller.resume(); break;
			case "pause": controller.pause(); break;
			case "stop": controller.stop(); break;
			case "destroy": controller.destroy(); break;
			default: System.out.println("unknown command " + words[i]);
			}
			// pay, other and share wait up to 5 s for their answer (a login or server request may come first)
			for (int n = 0, before = answers(); n < 10 || command.matches("pay|other|share") && n < 170 && answers() == before; n++) {
				idle();
				Thread.sleep(30);
			}
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast " + ShadowToast.getTextOfLatestToast() + (activity.isFinishing() ? ", activity finishing" : ""));
			}
		}
	}

	private int answers() {
		// Only changes in the count matter: each answer after a newline adds one piece, so "a", a
		// newline and "PayFailed 1001 " split into 2 pieces.
		return game().split("\n(PayScucess|PayFailed|share result) ", -1).length;
	}

	private static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, so that case is reported rather than
		// clicked.
		if (dialog == null || !dialog.isShowing()) {
			System.out.println("no dialog is showing");
		} else {
			dialog.getButton(button).performClick();
		}
	}

	private static void share(String title, String desc) {
		ShareInfo info = new ShareInfo();
		info.setTitle(title);
		info.setDesc(desc);
		boolean accepted = Pay.telrodorShare(info, new TelrodorShareCallback() {
			@Override
			public void telrodorShareCallback(boolean ifSucceed, String payCode, String orderId, String desCode) {
				// This prints with the "share result" prefix that answers() counts.
				System.out.println("share result " + ifSucceed + " " + payCode + " " + orderId + " " + desCode);
			}
		});
		System.out.println("share accepted " + accepted);
	}
}
