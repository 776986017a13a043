// Stand-in for the China Mobile game-base billing SDK's GameInterface (Cmgame): doBilling answers
// code 2 (failed), or 1 (success) when stub.Billing.paid is set; exit asks in an AlertDialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object description);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("Cmgame", "initializeApp");
	}

	/**
	 * In this stub doBilling answers at once and ignores isRepeated and useSms, whereas the Cmgame
	 * SDK shows its billing screen first.
	 */
	public static void doBilling(Context context, boolean isRepeated, boolean useSms, String billingIndex, String cpParam, IPayCallback callback) {
		Log.i("Cmgame", "doBilling " + billingIndex + " " + cpParam);
		callback.onResult(stub.Billing.paid ? 1 : 2, billingIndex, stub.Billing.paid ? "success" : "failed");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("OK", (d, w) -> callback.onConfirmExit())
				.setNegativeButton("Cancel", (d, w) -> callback.onCancelExit()).show();
	}

	public static void viewMoreGames(Context context) {
		Log.i("Cmgame", "viewMoreGames");
	}

	public static void exitApp() {
		Log.i("Cmgame", "exitApp");
	}
}
