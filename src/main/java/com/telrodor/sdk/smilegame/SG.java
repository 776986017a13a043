/*
 * Connects the game to a billing plugin that is reached only by class name through reflection.
 * init starts the plugin's service and wraps an SGListener in a dynamic proxy of the plugin's
 * listener interface. pay looks up an address and instruction for a pay code and asks the plugin's
 * SMS service to send them, passing that proxy as the callback. pay and sgOnDestroy use the
 * context stored by init, so init must run first. Pay codes without a usable mapping go to
 * Pay.noGetPaycodeIteratePay instead.
 */
package com.telrodor.sdk.smilegame;

import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * Singleton facade that loads the billing plugin by name at runtime and forwards results to the
 * game's TelroDorCallback through a dynamic proxy.
 */
public class SG {
	private Context context;
	/**
	 * The proxy built by init. It stays null if the listener interface could not be loaded, and
	 * pay then hands null to sendInstruct.
	 */
	private Object sgListener ;
	private static SG sg;
	public static synchronized SG getInstance(){
		if(sg ==null){
			sg=new SG();
		}
		return sg;
	}
	private SG (){
	
	}
	/**
	 * The two steps catch ClassNotFoundException separately, so a missing service class does not
	 * stop the listener proxy from being built.
	 */
	public void init(Context context, TelroDorCallback sgCallback){
		this.context=context;
		try {
			Class<?> telrodorService=context.getClassLoader().loadClass("com.telrodor.billing.TelrodorService");
			context.startService(new Intent(context, telrodorService)) ;
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		try {
	    	SGListener handler = new SGListener(sgCallback);
	    	Class<?> callback=Class.forName("com.telrodor.billing.listener.SGListener");
	    	sgListener=Proxy.newProxyInstance(context.getClassLoader(),new Class[]{callback}, handler);
	    	Logger.d("TelroDorSDK","SG.init() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK","SG.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	public void pay(String paycode){
	    Properties properties = TelroDorService.getProperties(context, "SGPaycode.properties", "SG");
		String sdkType= properties.getProperty("SDKType", "");
		// Entries have the form "address,instruct". A missing key yields the literal defaults
		// "address" and "instruct", which the check below treats as "no mapping".
		String[] address_instruct = properties.getProperty(paycode, "address,instruct").split(",");
		String address = address_instruct[0];
		Pay.setAddress(address);
		String realCode = address_instruct[1];
		// SDKType "1" appends a timestamp suffix to the instruction
		if("1".equals(sdkType) ){
			// A 13-digit millisecond value loses its first three digits, so ten digits are
			// appended to the instruction.
			realCode=realCode+String.valueOf(System.currentTimeMillis()).substring(3);
		}
		// Either placeholder means the pay code had no entry, so the fallback path runs and the
		// plugin is not called.
		if("instruct".equals(realCode) || "address".equals(address)){
			Pay.noGetPaycodeIteratePay(paycode);
		}else{
			// Stored before sending so that SGListener can pass the code to
			// PluginController.charge when the result arrives.
			Pay.setRealCode(realCode);
			try {
				Class<?> callback=Class.forName("com.telrodor.billing.listener.SGListener");
				// Null parameter types and arguments make this a no-argument static getter call.
				Object smsServiceInstance =PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.telrodor.billing.TelrodorService", "getSmsServiceInstance", null, null);
				PluginUtils.invokeMethod(context.getClassLoader(), "com.telrodor.billing.service.SmsService", "sendInstruct", smsServiceInstance, new Class[]{Context.class,String.class,String.class,callback}, new Object[]{context,address,realCode,sgListener});
				Logger.d("TelroDorSDK","SG.pay() -> Finish.");
			} catch (ClassNotFoundException e) {
				Logger.e("TelroDorSDK","SG.pay() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
	public void sgOnDestroy(){
		try {
			// Uses the context set in init, so it depends on init having run.
			Class<?> telrodorService=context.getClassLoader().loadClass("com.telrodor.billing.TelrodorService");
            context.stopService(new Intent(context, telrodorService));             
 		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
