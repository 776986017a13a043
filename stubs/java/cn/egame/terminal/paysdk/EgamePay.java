// Stand-in for China Telecom's Egame pay SDK (EgamePay): pay answers payFailed, or paySuccess when
// stub.Billing.paid is set; exit asks in an AlertDialog.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static void init(Activity activity) {
		Log.i("Egame", "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("Egame", "pay " + params.get("toolsAlias"));
		if (stub.Billing.paid)
			listener.paySuccess(params);
		else
			listener.payFailed(params, -1);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("OK", (d, w) -> listener.exit())
				.setNegativeButton("Cancel", (d, w) -> listener.cancel()).show();
	}

	public static void moreGame(Activity activity) {
		Log.i("Egame", "moreGame");
	}
}
