/*
 * Forwards the hosting activity's incoming intent to
 * com.qihoo.gamecenter.sdk.matrix.Matrix.execute by reflection, tagged with function_code 2070,
 * and then finishes the activity. The single lazily created instance holds no state, so the
 * activity passes itself in on each call.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

public class QihooWXEntryActivity {

	private static QihooWXEntryActivity instance;

	public synchronized static QihooWXEntryActivity getInstance() {
		if (instance == null) {
			instance = new QihooWXEntryActivity();
		}
		return instance;
	}

	private QihooWXEntryActivity() {
	}
	
	public void qihooWXEntryActivity(Activity activity) {
		// 去掉Title栏
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Like FEATURE_NO_TITLE, this must be requested before the activity sets its content, or
		// Android throws.
		activity.requestWindowFeature(Window.FEATURE_PROGRESS);
		// 获取消息
		Intent intent = activity.getIntent();
		// Reading any extra unpacks the intent's extras. If they cannot be read, the activity
		// finishes without forwarding anything.
		try {
			intent.getStringExtra("try");
		} catch (Throwable t) {
			activity.finish();
			return;
		}
		// 固定不变
		intent.putExtra("function_code", 2070);
		try {
			Class<?> classIDispatcherCallback = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
			// No callback is passed. Only a missing callback interface class is caught here, and
			// the activity finishes either way.
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.qihoo.gamecenter.sdk.matrix.Matrix", "execute",
					new Class<?>[] { Context.class, Intent.class, classIDispatcherCallback }, new Object[] { activity, intent, null });
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		activity.finish();
	}
	
}
