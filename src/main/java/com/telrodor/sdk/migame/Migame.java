/*
 * Drives a Xiaomi game-center purchase entirely through reflection, using a lazily created
 * singleton that holds the activity, the MiCommplatform instance and a proxy pay listener. init
 * must run before pay, because pay relies on all three. pay records the pay code, then either
 * posts it to payHandler when logged in or starts a login first. On success, the login listener
 * marks the session logged in and calls paymentInHandler, which resends the stored code. payment
 * maps the game's code to the platform product code through a properties file, builds a MiBuyInfo
 * and calls miUniPay.
 */
package com.telrodor.sdk.migame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

/**
 * 小米计费
 */
public class Migame {
	//是否已登陆
	private boolean isLogin;
	/**
	 * Last code passed to pay; paymentInHandler reads it, so a second pay before login finishes
	 * replaces the pending code.
	 */
	private String paycode;
	//mi commplatform 对象
	private Object miCommplatform;
	private Activity activity;
	/**
	 * Built once in init and reused for each miUniPay call; it stays null if the listener
	 * interface cannot be loaded.
	 */
	private Object onPayProcessListenerProxy;
	private static Migame migame = null;
	
	/**
	 * synchronized keeps two threads from each creating an instance on the first call.
	 */
	public synchronized static Migame getInstance() {
		if (migame == null) {
			migame = new Migame();
		}
		return migame;
	}
	
	private Migame() {
		isLogin = false;
	}

	/**
	 * 初始化计费点
	 * @param sgCallback
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		// Kept for the class loader, the properties lookup and as the host activity in later SDK
		// calls.
		this.activity = activity;
		// 获取 mi commplatform 对象
		miCommplatform = 
			PluginUtils.invokeStaticMethod(
					activity.getClassLoader(),
					"com.xiaomi.gamecenter.sdk.MiCommplatform", 
					"getInstance", null, null);

		try {
			MigameOnPayProcessListener migameOnPayProcessListener
					= new MigameOnPayProcessListener(sgCallback);
			Class onPayProcessListenerClassType
					= Class.forName("com.xiaomi.gamecenter.sdk.OnPayProcessListener");
			onPayProcessListenerProxy = Proxy.newProxyInstance(
					activity.getClassLoader(), 
					new Class[]{onPayProcessListenerClassType}, 
					migameOnPayProcessListener);
			Logger.d("TelroDorSDK", "Migame.init() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Migame.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	/**
	 * 开始计费
	 * @param paycode
	 */
	public void pay(String paycode) {
		this.paycode = paycode;
		// Once setLogin(true) has run, later pays skip the login step.
		if (isLogin) {//利用handler进行支付
			paymentInHandler();
		} else {//登陆
			login();
		}
	}
	
	/**
	 * 登陆
	 */
	private void login() {
		try {
			MigameOnLoginProcessListener migameOnLoginProcessListener
					= new MigameOnLoginProcessListener();
			// A fresh listener proxy is made for each login attempt; its success branch resumes
			// the payment, so pay does not wait for login.
			Class onLoginProcessListenerClassType
					= Class.forName("com.xiaomi.gamecenter.sdk.OnLoginProcessListener");
			Object onLoginProcessListenerProxy = Proxy.newProxyInstance(
					activity.getClassLoader(), 
					new Class[]{onLoginProcessListenerClassType}, 
					migameOnLoginProcessListener);
			PluginUtils.invokeMethod(
					activity.getClassLoader(), 
					"com.xiaomi.gamecenter.sdk.MiCommplatform", 
					"miLogin", 
					miCommplatform, 
					new Class[]{Activity.class, onLoginProcessListenerClassType}, 
					new Object[]{activity, onLoginProcessListenerProxy});
			Logger.d("TelroDorSDK", "Migame.login() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Migame.login() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	/**
	 * Created with the no-argument constructor when the singleton is built, so it binds to that
	 * thread's Looper and payment runs there; getInstance must first be called on a thread with a
	 * Looper, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler payHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String paycode =  (String)msg.obj;
			payment(paycode);
		};
	};
	
	public void paymentInHandler() {
		// The code is copied into the message at send time, so later changes to the paycode field
		// do not affect this message.
		Message msg = new Message();
		msg.obj = paycode;
		payHandler.sendMessage(msg);
	}
	
	/**
	 * 通过小米的SDK来进行计费
	 * @param paycode
	 */
	private void payment(String paycode) {
		Properties migameProperties = 
			TelroDorService.getProperties(activity, "MigamePaycode.properties", "Migame");
		// A missing key and an empty value both yield an empty string, which hands the code to
		// Pay.noGetPaycodeIteratePay instead of the Xiaomi SDK.
		String realCode = migameProperties.getProperty(paycode,"");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			try {
				// 设置支付信息
				Class miBuyInfoClassType = Class.forName("com.xiaomi.gamecenter.sdk.entry.MiBuyInfo");
				// Reflective newInstance needs an accessible no-argument constructor on MiBuyInfo.
				Object miBuyInfo = miBuyInfoClassType.newInstance();
				PluginUtils.invokeMethod(
						activity.getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.entry.MiBuyInfo", 
						"setProductCode", 
						miBuyInfo, 
						new Class[]{String.class}, 
						new Object[]{realCode});
				// Each purchase is for a single unit.
				PluginUtils.invokeMethod(
						activity.getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.entry.MiBuyInfo", 
						"setCount", 
						miBuyInfo, 
						new Class[]{int.class}, 
						new Object[]{1});
				
				// A random UUID without dashes gives a 32-character hex order id; storing it in
				// Pay lets the pay listener report the same id.
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				Pay.setOrderId(orderId);
				PluginUtils.invokeMethod(
						activity.getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.entry.MiBuyInfo", 
						"setCpOrderId", 
						miBuyInfo, 
						new Class[]{String.class}, 
						new Object[]{orderId});
				
				// 开始计费
				Class onPayProcessListenerClassType = 
					Class.forName("com.xiaomi.gamecenter.sdk.OnPayProcessListener");
				PluginUtils.invokeMethod(
						activity.getClassLoader(), 
						"com.xiaomi.gamecenter.sdk.MiCommplatform", 
						"miUniPay", 
						miCommplatform, 
						new Class[]{Activity.class, miBuyInfoClassType, onPayProcessListenerClassType}, 
						new Object[]{activity, miBuyInfo, onPayProcessListenerProxy});
				Logger.d("TelroDorSDK", "Migame.payment() -> Finish.");
			} catch (Exception e) {
				Logger.e("TelroDorSDK", "Migame.payment() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
	
	public void setLogin(boolean login) {
		isLogin = login;
	}
}
