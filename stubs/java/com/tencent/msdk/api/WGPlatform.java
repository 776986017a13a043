// Stand-in for Tencent MSDK's WGPlatform: QQ login signs in a fixed local user and tells the
// observer on the main looper; with no network the login fails (flag 1003). The login record
// lasts until the next Initialized. Lifecycle calls are logged.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.msdk.consts.EPlatform;

public final class WGPlatform {
	private static LoginRet record = new LoginRet();
	private static WGPlatformObserver observer;
	private static Context context;

	public static boolean IsDifferentActivity(Activity activity) {
		return false;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		Log.i("MSDK", "Initialized qqAppId=" + info.qqAppId + " offerId=" + info.offerId);
		context = activity.getApplicationContext();
		record = new LoginRet();
	}

	/**
	 * This stub ignores the permissions, while the real MSDK keeps them for the QQ authorization
	 * it asks for at login.
	 */
	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void handleCallback(Intent intent) {
		Log.i("MSDK", "handleCallback " + intent.getAction());
	}

	public static void WGLogin(EPlatform platform) {
		NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		final LoginRet ret = new LoginRet();
		ret.platform = platform.ordinal();
		if (network != null && network.isConnected()) {
			ret.flag = 0;
			ret.open_id = "qq-local-user";
			ret.payToken = "qq-pay-token";
			record = ret;
		} else {
			ret.flag = 1003;
			ret.desc = "no network";
		}
		Log.i("MSDK", "WGLogin " + platform + " flag=" + ret.flag);
		new Handler(Looper.getMainLooper()).post(() -> observer.OnLoginNotify(ret));
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		ret.flag = record.flag;
		ret.platform = record.platform;
		ret.desc = record.desc;
		ret.open_id = record.open_id;
		ret.payToken = record.payToken;
	}

	public static String WGGetPf(String gameCustomInfo) {
		return "desktop_m_qq-" + gameCustomInfo;
	}

	public static String WGGetPfKey() {
		return "pfkey-" + record.open_id;
	}

	public static void onRestart() {
		Log.i("MSDK", "onRestart");
	}

	public static void onResume() {
		Log.i("MSDK", "onResume");
	}

	public static void onPause() {
		Log.i("MSDK", "onPause");
	}

	public static void onStop() {
		Log.i("MSDK", "onStop");
	}

	public static void onDestory(Activity activity) {
		Log.i("MSDK", "onDestory");
	}

	/**
	 * This stub only logs the result, while the real MSDK passes it on to the QQ SDK to finish a
	 * login that QQ answered.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MSDK", "onActivityResult " + requestCode + " " + resultCode);
	}
}
