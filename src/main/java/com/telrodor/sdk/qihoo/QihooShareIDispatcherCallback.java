/*
 * Reports the SDK's share reply to the share callback. Success needs errno "1" and shared true,
 * and errno, errmsg and share_way are passed on as read.
 */
package com.telrodor.sdk.qihoo;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelrodorShareCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class QihooShareIDispatcherCallback implements InvocationHandler {

	private TelrodorShareCallback sgShareCallback;

	public QihooShareIDispatcherCallback(TelrodorShareCallback sgShareCallback) {
		this.sgShareCallback = sgShareCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onFinished".equals(method.getName())) {
			boolean isShare = false;
			String errno = null;
			String errmsg = null;
			String share_way = null;
			// A null reply reports false, with errno, errmsg and share_way all null.
			if (args[0] != null) {
				JSONObject jsonObject = new JSONObject((String) args[0]);
				// getString and getBoolean throw on a missing key, so an incomplete reply escapes
				// invoke without calling back.
				errno = jsonObject.getString("errno");
				boolean shared = jsonObject.getBoolean("shared");
				errmsg = jsonObject.getString("errmsg");
				share_way = jsonObject.getString("share_way");
				Logger.i("TelroDorSDK", "QihooShareIDispatcherCallback -> errno："
						+ errno
						+ " ,shared："
						+ shared
						+ " ,errmsg："
						+ errmsg
						+ ",share_way："
						+ share_way);
				// 要判断shared是不是等于true
				if ("1".equals(errno) && shared) {
					// 分享成功
					isShare = true;
				}
			}
			sgShareCallback.telrodorShareCallback(isShare, errno, errmsg, share_way);
		}
		return null;

	}

}
