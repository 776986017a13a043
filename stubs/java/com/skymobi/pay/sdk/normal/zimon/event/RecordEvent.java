// Stand-in for the Sky (skymobi zimon) SDK's RecordEvent: a statistics event that StartRecord fills and uploads.
package com.skymobi.pay.sdk.normal.zimon.event;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordEvent {
	private final String type;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public RecordEvent(String type) {
		this.type = type;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public void upload(Context context) {
		Log.i("RecordEvent", "upload " + type + " " + values);
	}
}
