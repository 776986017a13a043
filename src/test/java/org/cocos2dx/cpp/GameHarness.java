package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.telrodor.integration.ChammdBean;

/**
 * Starts the app as the manifest joins it, on a channel changed by key=value settings, and
 * reads what reached the game's native side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	/**
	 * The real stdout, kept to echo what is printed and to restore it after each test.
	 */
	private static final PrintStream CONSOLE = System.out;
	private final ByteArrayOutputStream game = new ByteArrayOutputStream();
	protected ActivityController<AppActivity> controller;

	@Before
	public void captureGame() {
		// Everything printed goes both to the console and to the buffer that game() reads.
		// Autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				CONSOLE.write(b);
				game.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				// Whole lines, so the console decodes multi-byte (Chinese) text.
				CONSOLE.write(b, off, len);
				game.write(b, off, len);
			}
		}, true));
	}

	@After
	public void reset() throws Exception {
		// Restored first, so later output in this method is not captured.
		System.setOut(CONSOLE);
		stub.Billing.paid = false;
		// The next test starts like a new process: the channel is read again, no SDK chosen yet.
		setStatic(ChammdBean.class, "isInit", false);
		setStatic(com.telrodor.sdk.main.Pay.class, "sdkFlag", 0);
	}

	/** Settings: a chammd.properties key=value, or sim=MCCMNC (46000 when not given). */
	protected AppActivity start(String... settings) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Cleared so that initChammd reads chammd.properties again. The settings below then
		// overwrite the fields it read.
		setStatic(ChammdBean.class, "isInit", false);
		ChammdBean.initChammd(app);
		String sim = "46000";
		for (String setting : settings) {
			String key = setting.substring(0, setting.indexOf('='));
			String value = setting.substring(key.length() + 1);
			if (key.equals("sim")) {
				sim = value;
			} else {
				// Keys are field names, except appId maps to appid and channelId to channel. An
				// unknown key throws NoSuchFieldException, and a setting without '=' throws.
				setStatic(ChammdBean.class, key.equals("appId") ? "appid" : key.equals("channelId") ? "channel" : key, value);
			}
		}
		// The SIM is set before app.onCreate, so the operator check made at start-up sees it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(sim);
		// Run again by hand, so the app start-up sees the settings applied above.
		app.onCreate();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		return controller.get();
	}

	protected void pay(String item) {
		SmileSDK.pay(item);
		idle();
	}

	/** Item 9999 is mapped nowhere: on the channel of the settings it fails, and the log shows first, then later on then. */
	protected void payUnmapped(String first, String then, String... settings) throws Exception {
		start(settings);
		pay("9999");
		awaitGame("PayFailed 9999");
		String log = log();
		int at = log.indexOf(first);
		assertTrue(log, at >= 0 && log.indexOf(then, at) > at);
	}

	/** The game asks to exit; the owner's dialog is answered with that button. */
	protected void exitAnswering(int button) {
		SmileSDK.exitSDK();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Runs the main looper; an activity AppActivity started for result runs and answers it. */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult started;
		// getNext consumes each started activity, so skipping one without a component cannot loop
		// forever.
		while (controller != null && (started = shadowOf(controller.get()).getNextStartedActivityForResult()) != null) {
			if (started.intent.getComponent() == null) {
				continue;
			}
			// Robolectric leaves launching a started activity to us (an SDK's pay screen, WeChat's
			// entry); one started for a result hands its result back to the game's activity.
			try {
				Activity sdk = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
						.asSubclass(Activity.class), started.intent).create().get();
				// A negative request code means a plain startActivity, which returns no result.
				if (started.requestCode >= 0) {
					controller.get().onActivityResult(started.requestCode, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// A delivered result may post more work or start another activity, so the loop idles
			// and checks again.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles until the game printed this line (at most 5 s); returns all it printed in this test. */
	protected String awaitGame(String line) throws InterruptedException {
		// 250 tries × 20 ms is 5 s. The "\n" keeps "PayFailed 1001" from matching "PayFailed
		// 10012".
		for (int i = 0; i < 250 && !game().contains(line + "\n"); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("the game did not get: " + line + "\n" + game(), game().contains(line + "\n"));
		return game();
	}

	protected String game() {
		return game.toString();
	}

	protected String log() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Lines read "tag: msg", the format the tests search for.
			sb.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return sb.toString();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// Needed because the fields changed here are private statics.
		field.setAccessible(true);
		field.set(null, value);
	}
}
