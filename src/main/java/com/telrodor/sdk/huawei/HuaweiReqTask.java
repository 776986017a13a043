/*
 * Runs a background step on an AsyncTask and passes its string result to the Delegate on the UI
 * thread.
 */
package com.telrodor.sdk.huawei;

import android.os.AsyncTask;
import android.util.Log;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.util.Map;

/**
 * 采用AsyncTask 支持Cancel功能
 */
public class HuaweiReqTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = HuaweiReqTask.class.getSimpleName();

	private Delegate delegate = null;

	public HuaweiReqTask(
			Delegate callback, Map<String, String> params, String url) {
		delegate = callback;
	}

	public interface Delegate {
		public void execute(String result);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Sleeps one second and returns the fixed string "result"; if the sleep is interrupted,
		// the exception is logged and null is returned.
		String result = null;
		try {
			// simulate the process fetching result
			Thread.sleep(1000);
			result = "result";
			Log.d(TAG, "request the network for result");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		delegate.execute(result);
	}
}
