// Stand-in for the Qihoo 360 game SDK's Matrix: login (257) signs in a fixed local user and hands
// out an access token that stays valid until destroy, recording it with its user for the game's
// app server (stub.QihooAppServer asks userOf); pay (1025) answers error_code -1 (not paid),
// 0 when stub.Billing.paid is set, or 4010201 when the token is no longer valid; exit (2050) asks
// with a dialog; share (2069) answers shared; the WeChat entry (2070) is taken as is.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	private static final Map<String, String> users = new ConcurrentHashMap<>();
	private static String accessToken;

	public static void init(Activity activity) {
		Log.i("Qihoo", "init");
	}

	public static String getAppKey(Context context) {
		return "qihoo-app-key";
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		int function = intent.getIntExtra("function_code", 0);
		Log.i("Qihoo", "execute " + function);
		if (function == 257) {
			accessToken = "qihoo-token-" + System.nanoTime();
			users.put(accessToken, "{\"id\":\"360000001\",\"name\":\"qihoo-local-user\"}");
			callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + accessToken + "\"}}");
		}
	}

	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		int function = intent.getIntExtra("function_code", 0);
		Log.i("Qihoo", "invokeActivity " + function);
		if (function == 1025) {
			Log.i("Qihoo", "pay " + intent.getStringExtra("product_id") + " user " + intent.getStringExtra("qihoo_user_id"));
			callback.onFinished(accessToken == null ? "{\"error_code\":4010201,\"error_msg\":\"token invalid\"}"
					: stub.Billing.paid ? "{\"error_code\":0,\"error_msg\":\"ok\"}" : "{\"error_code\":-1,\"error_msg\":\"cancel\"}");
		} else if (function == 2050) {
			new AlertDialog.Builder(context).setMessage("Exit?")
					.setPositiveButton("Exit", (dialog, which) -> callback.onFinished("{\"which\":2,\"label\":\"exit\"}"))
					.setNegativeButton("Cancel", (dialog, which) -> callback.onFinished("{\"which\":0,\"label\":\"cancel\"}"))
					.show();
		} else if (function == 2069) {
			Log.i("Qihoo", "share " + intent.getStringExtra("share_title") + " / " + intent.getStringExtra("share_desc"));
			callback.onFinished("{\"errno\":1,\"shared\":true,\"errmsg\":\"ok\",\"share_way\":\"weixin\"}");
		}
	}

	public static void destroy(Context context) {
		if (accessToken != null) {
			users.remove(accessToken);
		}
		accessToken = null;
	}

	/** The user {"id","name"} that a token was handed out to, null for a token never issued or forgotten. */
	public static String userOf(String token) {
		return users.get(token);
	}
}
