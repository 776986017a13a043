/*
 * Singleton that drives the game center SDK entirely by reflection: initialization, login,
 * fixed-amount payment and the floating sprite shown while the activity is in front. init must run
 * first, because it stores the activity and callback and creates gameCenterSDK, which every other
 * method passes as the target. SDK results come back through dynamic proxies of ApiCallback whose
 * handlers, OPPOLoginCallback, OPPOPayCallback and OPPOSwitchAccountCallback, report to the
 * TelroDorCallback. Product data and keys are read from OPPOPaycode.properties.
 */
package com.telrodor.sdk.oppo;

import android.app.Activity;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class OPPO {
	private static OPPO oppo;
	private Activity activity;
	private TelroDorCallback sgCallback;
	private Object gameCenterSDK;
	/**
	 * Generated settings subclass, kept after initSDK.
	 */
	private Class<?> gameCenterSettingsType;
	
	public static synchronized OPPO getInstance() {
		if (oppo == null) {
			oppo = new OPPO();
		}
		return oppo;
	}
	
	private OPPO() {}
	
	public Object getInstanceGameCenterSDK(){
		return gameCenterSDK;
	}
	
	/**
	 * Login is started right after setup; if initSDK failed, gameCenterSDK is still null when
	 * login is called.
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		initSDK();
		login();
	}
	
	private void initSDK() {
		try {
			Properties properties = TelroDorService
					.getProperties(activity, "OPPOPaycode.properties", "OPPO");
			String app_key = properties.getProperty("app_key");
			String app_secret = properties.getProperty("app_secret");
			
			// Dex cache directory for the generated settings class: <filesDir>/oppo.
			String path = activity.getFilesDir().getAbsolutePath()
					+ File.separator + "oppo";
			CreateGameCenterSettings createGameCenterSettings=new CreateGameCenterSettings(activity,path);
			 gameCenterSettingsType =createGameCenterSettings.generateGameCenterSettings();
			 
			 // Finds the generated (String, String) constructor and builds the settings object
			 // from the two keys.
			 Constructor<?> gameCenterSettingsConstructor = gameCenterSettingsType.getConstructor(String.class,String.class);
			 Object gameCenterSettings=gameCenterSettingsConstructor.newInstance(app_key,app_secret);
			 
			 // The flags are written through the base class's declared fields, so they apply to
			 // GameCenterSettings itself rather than to the generated subclass's hiding copies.
			 Class<?> baseGameCenterSettingsType =Class.forName("com.nearme.gamecenter.open.api.GameCenterSettings");
			 Field isDebugModelField=baseGameCenterSettingsType.getDeclaredField("isDebugModel");
			 isDebugModelField.setBoolean(boolean.class, false);
			 
			 Field isOritationPortField=baseGameCenterSettingsType.getDeclaredField("isOritationPort");
			 isOritationPortField.setBoolean(boolean.class, true);
			 
			 Field proInnerSwitcherField=baseGameCenterSettingsType.getDeclaredField("proInnerSwitcher");
			 proInnerSwitcherField.setBoolean(boolean.class, false);
			 
			 // init is looked up with the base settings type as its parameter type, which the
			 // generated subclass instance satisfies; getInstance is fetched only after init has
			 // run.
			 PluginUtils.invokeStaticMethod(activity.getClassLoader(),
					 "com.nearme.gamecenter.open.api.GameCenterSDK",
					 "init", new Class[] { baseGameCenterSettingsType, Context.class },
						new Object[] { gameCenterSettings, activity });
			 
			 gameCenterSDK=PluginUtils.invokeStaticMethod(activity.getClassLoader(),
						"com.nearme.gamecenter.open.api.GameCenterSDK",
						"getInstance", null,null);
			 } catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
	}
	
	/**
	 * Wraps OPPOLoginCallback in a proxy implementing ApiCallback and passes it with the activity
	 * to doLogin; any exception is only logged.
	 */
	public void login(){
		try {
			InvocationHandler loginApiHandler = new OPPOLoginCallback(sgCallback);
			Class<?> loginApiType=Class.forName("com.nearme.gamecenter.open.api.ApiCallback");
			Object loginApi = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] {loginApiType}, loginApiHandler);
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK","doLogin", 
					gameCenterSDK, 
					new Class[] {loginApiType,Activity.class},
					new Object[] { loginApi,activity });
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void pay(final String paycode){
		try {
			Properties properties = TelroDorService
					.getProperties(activity, "OPPOPaycode.properties", "OPPO");
			// A missing description or name becomes "". Decoding the ISO-8859-1 bytes as UTF-8
			// turns text read one byte per char back into its UTF-8 characters.
			String productDesc=properties.getProperty(paycode+"_productDesc", "");
			String decodedProductDesc=new String(productDesc.getBytes("ISO-8859-1"),"utf-8");
			String productName=properties.getProperty(paycode+"_productName", "");
			String decodedProductName=new String(productName.getBytes("ISO-8859-1"),"utf-8");
			// Price and count default to "0"; a value that is not an integer throws
			// NumberFormatException, which is handled below by reporting result 2.
			int productPrice=Integer.valueOf(properties.getProperty(paycode+"_productPrice", "0"));
			int productCount=Integer.valueOf(properties.getProperty(paycode+"_productCount", "0"));
			String callbackUrl=properties.getProperty("server_url", "");
			
			// The payment amount is the unit price times the count, e.g. price 600 and count 2
			// give 1200.
			int amount=productPrice*productCount;
			
			
			// Falls back only when the description and name are both empty and the price is 0; a
			// product with a count of 0 but other data set still proceeds with amount 0.
			if("".equals(decodedProductDesc)&&"".equals(decodedProductName)&&0==productPrice){
				Pay.noGetPaycodeIteratePay(paycode);
			}else{
				Pay.setPrice(productPrice+"");
				// Pay stores only the unit price and a 32-character hex order id, which
				// OPPOPayCallback reads back when the result arrives.
				Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
				InvocationHandler kebiPayApiHandler = new OPPOPayCallback(sgCallback);
				Class<?> kebiPayApiType=Class.forName("com.nearme.gamecenter.open.api.ApiCallback");
				Object kebiPayment = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] {kebiPayApiType}, kebiPayApiHandler);
				Class<?> payInfoType=Class.forName("com.nearme.gamecenter.open.api.FixedPayInfo");
				Constructor<?> con = payInfoType.getConstructor(String.class,String.class,int.class);
				
				// The pay info gets its own id string: the current millisecond time plus a random
				// value from 0 to 999, unrelated to the UUID order id.
				Object payInfo=con.newInstance(""+(System.currentTimeMillis()+ new Random().nextInt(1000)),"自定义字段",amount);
				
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.nearme.gamecenter.open.api.PayInfo","setProductDesc",payInfo,
						new Class[] {String.class},
						new Object[] {decodedProductDesc});
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.nearme.gamecenter.open.api.PayInfo","setProductName",payInfo,
						new Class[] {String.class},
						new Object[] {decodedProductName});
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.nearme.gamecenter.open.api.PayInfo","setCallbackUrl",payInfo,
						new Class[] {String.class},
						new Object[] {callbackUrl});
				PluginUtils.invokeMethod(activity.getClassLoader(),"com.nearme.gamecenter.open.api.FixedPayInfo","setGoodsCount",payInfo,
						new Class[] {int.class},
						new Object[] {productCount});
				
				// Starts the payment with the proxy callback, the populated pay info and the
				// activity.
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK","doFixedKebiPayment", 
						gameCenterSDK, 
						new Class[] {kebiPayApiType,payInfoType,Activity.class},
						new Object[] { kebiPayment,payInfo,activity });
			}
		} catch (Exception e) {
			// Any failure while preparing or starting payment is reported to the caller as result
			// 2 with an empty order id and the exception text.
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", e.toString());
		}
	}
	
	
	/**
	 * On resume, points the SDK at the current activity and then shows the sprite, with
	 * OPPOSwitchAccountCallback as the proxy callback for the account-switch entry.
	 */
	public void oppoOnResume(){
		try {
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK","setmCurrentContext", 
					gameCenterSDK, 
					new Class[] {Context.class},
					new Object[] { activity });
			
			InvocationHandler switchAccountHandler = new OPPOSwitchAccountCallback();
			Class<?> switchAccountType = Class.forName("com.nearme.gamecenter.open.api.ApiCallback");
			Object switchAccount = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{switchAccountType},switchAccountHandler);
			PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK", "doShowSprite",
					gameCenterSDK, new Class[] { switchAccountType, Activity.class },
					new Object[] { switchAccount, activity });
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		
	}
	
	/**
	 * Hides the sprite again when the activity pauses.
	 */
	public void oppoOnPause(){
		PluginUtils.invokeMethod(activity.getClassLoader(), "com.nearme.gamecenter.open.api.GameCenterSDK","doDismissSprite", 
				gameCenterSDK, 
				new Class[] {Activity.class},
				new Object[] { activity });
	}
}
