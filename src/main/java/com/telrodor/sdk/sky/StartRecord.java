/*
 * Uploads statistics events through the com.skymobi.pay.sdk RecordEvent class, which is loaded and
 * called by reflection. Each method builds a new RecordEvent, puts its key-value pairs and then
 * uploads it, passing the held activity as the Context. record constructs the event with "2" and
 * adds eventName, two strings and two ints. startApp and exitApp construct theirs with "1" and
 * differ only in the action value, "1" or "2". Exceptions thrown inside are logged and not
 * rethrown.
 */
package com.telrodor.sdk.sky;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.lang.reflect.Constructor;

/**
 * 统计事件上报
 */
public class StartRecord {

	private static final String tag = "[StartRecord]";

	/**
	 * startApp and exitApp use only KEY_ACTION; record uses the other five keys.
	 */
	private static final String KEY_ACTION = "action";
	private static final String KEY_EVENTNAME = "eventName";
	private static final String KEY_STR1 = "str1";
	private static final String KEY_STR2 = "str2";
	private static final String KEY_INT1 = "int1";
	private static final String KEY_INT2 = "int2";
	
	/**
	 * Supplies both the class loader for the reflective put and upload calls and the Context
	 * passed to upload.
	 */
	private Activity mActivity = null;

	public StartRecord(Activity activity) {
		mActivity = activity;
	}

	/*
	 * 自定义事件记录
	 */
	public void record(String str1, String str2, int int1, int int2) {

		try {
			// The class is loaded with Class.forName, while put and upload run through the
			// activity's class loader.
			Class<?> recordEventClass = Class.forName("com.skymobi.pay.sdk.normal.zimon.event.RecordEvent");
			Constructor<?> recordEventConstructor = recordEventClass.getConstructor(String.class);
			Object recordEventInstance = recordEventConstructor.newInstance("2");
			// eventName is fixed text, so only the four arguments vary between record calls.
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_EVENTNAME, "自定义事件" });
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_STR1, str1 });
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_STR2, str2 });
			// int1 and int2 are autoboxed to Integer to match the put(String, Object) signature.
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_INT1, int1 });
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_INT2, int2 });
			// Upload runs after every put, so the event carries all five values.
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "upload",
					recordEventInstance, new Class<?>[] { Context.class }, new Object[] { mActivity });
			Log.i(tag, "record upload");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}

	}

	/**
	 * Called from Sky.init right after the custom event is recorded.
	 */
	public void startApp() {

		try {
			Class<?> recordEventClass = Class.forName("com.skymobi.pay.sdk.normal.zimon.event.RecordEvent");
			Constructor<?> recordEventConstructor = recordEventClass.getConstructor(String.class);
			Object recordEventInstance = recordEventConstructor.newInstance("1");
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_ACTION, "1" });
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "upload",
					recordEventInstance, new Class<?>[] { Context.class }, new Object[] { mActivity });
			Log.i(tag, "startApp upload");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}

	}

	/**
	 * Called from Sky.skyOnDestroy; differs from startApp only in sending action "2".
	 */
	public void exitApp() {

		try {
			Class<?> recordEventClass = Class.forName("com.skymobi.pay.sdk.normal.zimon.event.RecordEvent");
			Constructor<?> recordEventConstructor = recordEventClass.getConstructor(String.class);
			Object recordEventInstance = recordEventConstructor.newInstance("1");
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "put",
					recordEventInstance, new Class<?>[] { String.class, Object.class }, new Object[] { KEY_ACTION, "2" });
			PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.event.RecordEvent", "upload",
					recordEventInstance, new Class<?>[] { Context.class }, new Object[] { mActivity });
			Log.i(tag, "exitApp upload");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}

	}

}
