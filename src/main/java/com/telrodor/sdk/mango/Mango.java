/*
 * Wraps a reflectively loaded Mango SDK class in a lazily created singleton. init must run before
 * pay or mangoOnDestroy: it keeps the Activity, reads app and setting from
 * MangoPaycode.properties, fetches the SDK instance and registers a MangoHandler that reports
 * results to the given callback. pay maps a pay code through the same file and hands the real code
 * to the SDK.
 */
package com.telrodor.sdk.mango;

import android.app.Activity;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.Properties;

/**
 * <p>芒果盒子SDK</p>
 */
public class Mango {

	/**
	 * Created under the class lock in getInstance, so all callers share one init state.
	 */
	private static Mango mango;

	private String app;
	private String setting;
	
	private Activity activity;
	private Object mangoObj;
	
	/**
	 * <p>获取Mango对象</p>
	 * 
	 */
	public synchronized static Mango getInstance() {
		if (null == mango) {
			mango = new Mango();
		}
		return mango;
	}
	
	/**
	 * <p>构造函数</p>
	 * 
	 */
	private Mango() {}
	
	/**
	 * <p>Mango实例化</p>
	 * 
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		
		Properties properties = TelroDorService.getProperties(activity, "MangoPaycode.properties", "Mango");
		this.app = properties.getProperty("app", "");
		this.setting = properties.getProperty("setting", "");
		
		Handler mangoHandler = new MangoHandler(sgCallback);
		
		mangoObj = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.telrodor.mango.Mango", "getInstance", null, null);
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.telrodor.mango.Mango", "init", mangoObj, new Class[] { Activity.class, String.class, String.class, Handler.class }, new Object[] { activity, app, setting, mangoHandler });
	}
	
	/**
	 * <p>支付</p>
	 * 
	 */
	public void pay(String payCode) {
		String realCode = TelroDorService.getProperties(activity, "MangoPaycode.properties", "Mango").getProperty(payCode, "");
		// An unknown pay code maps to "" and, like empty app or setting, sends payment to the
		// fallback path.
		if ("".equals(realCode) || "".equals(app) || "".equals(setting)) {
			Pay.noGetPaycodeIteratePay(payCode);
			return;
		}
		// Recorded first so MangoHandler can report it as "k_" plus the code.
		Pay.setRealCode(realCode);
		
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.telrodor.mango.Mango", "pay", mangoObj, new Class[] { String.class, String.class }, new Object[] { realCode, "nil" });
	}
	
	public void mangoOnDestroy () {
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.telrodor.mango.Mango", "unregisterMango", mangoObj, null, null);
	}
	
}
