/*
 * Holds the id and name that an app server returned for a Qihoo access token. Instances are
 * created only through parseJson, which fills both fields from one JSON object.
 */
package com.telrodor.utils.qihoo;

import android.text.TextUtils;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import org.json.JSONObject;

/**
 * 奇虎用户信息（应用服务器根据AccessToken返回的id和name）
 */
public class QihooUserInfo {

	private String id;
	private String name;

	/** 解析应用服务器返回的JSON，如 {"id":"1","name":"user"}；格式错误时返回null */
	public static QihooUserInfo parseJson(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			QihooUserInfo userInfo = new QihooUserInfo();
			// optString yields an empty string, not null, for a missing key. So {"name":"x"} still
			// parses, but isValid then reports false.
			userInfo.id = json.optString("id");
			userInfo.name = json.optString("name");
			return userInfo;
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			// A malformed body or a null string ends here, so callers must handle a null result as
			// well as an invalid one.
			return null;
		}
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
