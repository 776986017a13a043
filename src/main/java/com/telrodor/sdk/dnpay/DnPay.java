/*
 * Wraps a payment service reached by reflection. init fetches the service's singleton and
 * registers a DnPayHandler to receive results. pay maps a game paycode to the service's own code
 * before starting payment.
 */
package com.telrodor.sdk.dnpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class DnPay {

	private Activity activity;
	private Context context;

	private Object dnPayServerInstance;
	private DnPayHandler mPayHandler;

	private static DnPay dnPay;
	public static synchronized DnPay getInstance(){
		 if (dnPay == null)
			 dnPay = new DnPay();
		 return dnPay;
	}

	/*
	 * 初始化递能
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		
		// Built through Handler's no-argument constructor, so results are delivered on the Looper
		// of the thread that calls init.
		mPayHandler = new DnPayHandler(sgCallback);
		dnPayServerInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(),
				"com.door.frame.DnPayServer", "getInstance", null, null);
		PluginUtils.invokeMethod(context.getClassLoader(),
	    		"com.door.frame.DnPayServer", "init", dnPayServerInstance,
	    		new Class[] { Context.class, Handler.class },
	    		new Object[] { context, mPayHandler });
	}
	
	/**
	 * 递能计费
	 */
	public void pay(String paycode) {
		// 配置真正支付的paycode
		String realpaycode = TelroDorService.getProperties(activity, "DnPaycode.properties", "DnPay").getProperty(paycode, "");
		// 判断是否有支付代码，没有则采用迭代法支付渠道
		if ("".equals(realpaycode)) {
			// An empty lookup result, from a missing key, sends the paycode to Pay's fallback
			// instead.
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			// 保存realpaycode的信息
			Pay.setRealCode(realpaycode);
			// The mapped code is stored in Pay first because DnPayHandler reports it as "9_"
			// followed by that code.
			PluginUtils.invokeMethod(context.getClassLoader(),
		    		"com.door.frame.DnPayServer", "startPayservice", dnPayServerInstance,
		    		new Class[] { Context.class, String.class, String.class },
		    		new Object[] { activity, realpaycode, "" });
		}
	}
}
