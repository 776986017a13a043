/*
 * Ehoo drives an external payment SDK purely by reflection, naming its classes as strings and
 * calling them through PluginUtils. init keeps the activity and callback, reads merid, appid and
 * showPayResult from EhooPaycode.properties, and starts the SDK with a proxied OnInitListener. pay
 * maps a pay code to its real code, fills a PayOption with charge point, date and a new order id,
 * attaches a proxied OnPayListener and starts the payment. init must run before pay, because pay
 * relies on what init stored.
 */
package com.telrodor.sdk.ehoo;

import android.app.Activity;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class Ehoo {

	private Activity activity;
	private TelroDorCallback sgCallback;
	/**
	 * Comes from the showPayResult property and is "0" when the property is absent; each pay
	 * listener returns false to the SDK when it is "1".
	 */
	private String showPayResult;

	private static Ehoo ehoo;

	/**
	 * Creates the single instance lazily under synchronization, and that instance keeps the fields
	 * set by the latest init.
	 */
	public synchronized static Ehoo getInstance() {
		if (null == ehoo) {
			ehoo = new Ehoo();
		}
		return ehoo;
	}

	private Ehoo() {
		
	}
	
	public void init(Activity activity, TelroDorCallback sgCallback){
		
		this.activity = activity;
		this.sgCallback = sgCallback;
		
		Properties ehooProper = TelroDorService.getProperties(activity, "EhooPaycode.properties", "Ehoo");
		String merid = ehooProper.getProperty("merid");
		String appid = ehooProper.getProperty("appid");
		showPayResult = ehooProper.getProperty("showPayResult", "0");
		
		//设置商户ID
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.ehoo.app.PaySDK",
				"setMerID", new Class<?>[]{String.class},
				new Object[]{merid});
		
		//设置接入的openAppID
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.ehoo.app.PaySDK",
				"setOpenAppID", new Class<?>[]{String.class},
				new Object[]{appid});
		
		// Only a missing OnInitListener class is caught here; the proxy is built on the activity's
		// class loader, so that interface must be visible from it.
		try{
			InvocationHandler ehooOnInitListenerInvocationHandler = new EhooOnInitListener();
			Class<?> onInitListenerClassType = Class.forName("com.ehoo.app.OnInitListener");
			Object ehooOnInitListenerProxy = Proxy.newProxyInstance(activity.getClassLoader(), new Class<?>[] { onInitListenerClassType }, ehooOnInitListenerInvocationHandler);
			// The init outcome goes to EhooOnInitListener, which only logs it, so a failed init
			// does not block later pay calls.
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.ehoo.app.PaySDK", "init", new Class<?>[] {Context.class, onInitListenerClassType}, new Object[]{activity, ehooOnInitListenerProxy});
			Logger.d("TelroDorSDK", "Ehoo.init() -> Finish.");
		}catch(ClassNotFoundException e){
			Logger.e("TelroDorSDK", "Ehoo.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void pay(String paycode) {
		
		Properties ehooProper = TelroDorService.getProperties(activity, "EhooPaycode.properties", "Ehoo");
		String realCode = ehooProper.getProperty(paycode, "");
		// A pay code with no entry maps to "" and goes to Pay.noGetPaycodeIteratePay instead of to
		// this SDK.
		if("".equals(realCode)){
			Pay.noGetPaycodeIteratePay(paycode);
		}else{
			
			Pay.setRealCode(realCode);
			
			try {
				Class<?> payClassType = Class.forName("com.ehoo.app.Pay");
				Constructor<?> payConstructor = payClassType.getConstructor(Context.class);
				Object pay = payConstructor.newInstance(activity);
				
				Class<?> payOptionClassType = Class.forName("com.ehoo.app.PayOption");
				Object payOption = payOptionClassType.newInstance();
				
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.PayOption",
						"setOpenChargePoint", payOption, new Class[]{String.class}, 
						new Object[]{realCode});
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.PayOption", "setOrderDate",
						payOption, new Class[]{String.class}, new Object[]{format.format(new Date())});
				
				//随机生成交易号设置到 PayOption
				String orderId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
				// Removing the hyphens leaves 32 hex characters and the first 20 are kept, e.g.
				// 123e4567-e89b-12d3-a456-426614174000 gives 123e4567e89b12d3a456.
				Pay.setOrderId(orderId);
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.PayOption", "setOrderID",
						payOption, new Class[]{String.class}, new Object[]{orderId});
				
				// Options are attached only after all three setters have run, and the listener is
				// attached before start, so the result reaches EhooOnPayListener.
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.Pay",
						"setPayOptions", pay, new Class[]{payOptionClassType}, 
						new Object[]{payOption});
				
				InvocationHandler ehooOnPayListenerInvocationHandler = new EhooOnPayListener(activity, sgCallback, showPayResult);
				
				Class<?> ehooOnPayListenerClassType = Class.forName("com.ehoo.app.OnPayListener");
				Object ehooOnPayListener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{ehooOnPayListenerClassType}, ehooOnPayListenerInvocationHandler);
				
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.Pay",
						"setOnPayListener", pay, new Class[]{ehooOnPayListenerClassType}, 
						new Object[]{ehooOnPayListener});
				
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.ehoo.app.Pay",
						"start", pay, null, null);
				
				Logger.d("TelroDorSDK", "Ehoo.pay() -> Finish.");
			} catch (Exception e) {
				// Any reflection failure is logged and not passed on, and sgCallback is not called
				// from this path.
				Logger.e("TelroDorSDK", "Ehoo.pay() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
	
}
