/*
 * Resolves a Qihoo access token to a user through the configured app server. doRequest shows a
 * progress dialog and builds a GET URL from the properties file plus the encoded token and app
 * key. It then fetches the URL on a new thread and hands the body back to the main looper. There
 * an inner listener closes the dialog and calls the caller's listener. That listener receives
 * either the parsed QihooUserInfo, which is null if the JSON fails to parse, or null on any
 * network or HTTP failure.
 */
package com.telrodor.utils.qihoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向应用服务器（地址为QihooPaycode.properties的userInfoUrl）查询AccessToken对应的用户信息，
 * 请求在后台线程执行，结果在主线程通过QihooUserInfoListener回调一次
 */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	private QihooUserInfoTask() {
	}

	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		// Bound to the main looper, so both outcomes, and the dialog dismissal, run on the UI
		// thread whichever thread called doRequest.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final ProgressDialog progress = ProgressUtil.show(context, "", "正在获取用户信息...");
		final SdkHttpListener httpListener = new SdkHttpListener() {

			@Override
			public void onResponse(String response) {
				ProgressUtil.dismiss(progress);
				listener.onGotUserInfo(QihooUserInfo.parseJson(response));
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(progress);
				listener.onGotUserInfo(null);
			}
		};
		// If loading the properties or encoding fails, url stays null. new URL(null) then throws
		// inside get, which returns null, and the listener receives null through onCancelled.
		String url = null;
		try {
			// String.valueOf turns a null token or key into the text "null" rather than passing
			// null to URLEncoder. A missing userInfoUrl leaves only the query string, which fails
			// later as a URL.
			url = TelroDorService.getProperties(context, "QihooPaycode.properties", "Qihoo").getProperty("userInfoUrl", "")
					+ "?access_token=" + URLEncoder.encode(String.valueOf(accessToken), "UTF-8")
					+ "&app_key=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		final String requestUrl = url;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = get(requestUrl);
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null response covers every failure get can report: a non-200 status,
						// an exception, or an unusable URL.
						if (response == null) {
							httpListener.onCancelled();
						} else {
							httpListener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}

	/** GET请求，失败返回null */
	private static String get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Any status other than 200 counts as failure, even one that carries a body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e("TelroDorSDK", "QihooUserInfoTask -> app server answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded once for the log and once more for the return value; both
			// decodings use UTF-8.
			Logger.d("TelroDorSDK", "QihooUserInfoTask -> " + out.toString("UTF-8"));
			return out.toString("UTF-8");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}
}
