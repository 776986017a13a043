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
import org.robolectric.shadows.ShadowLog;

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
	private static final PrintStream CONSOLE = System.out;
	private final ByteArrayOutputStream game = new ByteArrayOutputStream();
	protected ActivityController<AppActivity> controller;

	@Before
	public void captureGame() {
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
		System.setOut(CONSOLE);
		stub.Billing.paid = false;
		setStatic(ChammdBean.class, "isInit", false);
	}

	/** Settings: a chammd.properties key=value, or sim=MCCMNC (46000 when not given). */
	protected AppActivity start(String... settings) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		setStatic(ChammdBean.class, "isInit", false);
		ChammdBean.initChammd(app);
		String sim = "46000";
		for (String setting : settings) {
			String key = setting.substring(0, setting.indexOf('='));
			String value = setting.substring(key.length() + 1);
			if (key.equals("sim")) {
				sim = value;
			} else {
				setStatic(ChammdBean.class, key.equals("appId") ? "appid" : key.equals("channelId") ? "channel" : key, value);
			}
		}
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(sim);
		app.onCreate();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		return controller.get();
	}

	protected void pay(String item) {
		SmileSDK.pay(item);
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the game printed this line (at most 5 s); returns all it printed in this test. */
	protected String awaitGame(String line) throws InterruptedException {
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
			sb.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return sb.toString();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
