/*
 * Connects the game to a payment SDK reached only by reflection. init creates a handler, fetches
 * the SDK's default instance, and registers two proxies on it: an SDKListener under key 1 and a
 * UCListener under key 0. It then initialises the SDK. pay chooses a carrier channel code from the
 * SIM type, and ucPay builds the payment Intent from UCPaycode.properties. Results return as
 * Messages to the handler, which records the charge and notifies the game. The Pay holder carries
 * the price, order id and real code from ucPay to that handler.
 */
package com.telrodor.sdk.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

public class UC {
	private static UC uc;
	private Activity activity;
	public static Activity mActivity;
	/**
	 * Created in init with the no-argument Handler constructor, so it belongs to the looper of the
	 * thread that calls init.
	 */
	public static Handler handler;
	
	private Object sdkCallbackListener;
	private Object ucCallbackListener;
	private Object defaultSdk;
	private Class<?> sdkCallbackListenerClass;
	private Class<?> ucCallbackListenerClass;
	public static synchronized UC getInstance(){
		if(uc ==null){
			uc=new UC();
		}
		return uc;
	}
	private UC (){
		
	}
	public Object getInstanceDefaultSdk(){
		return defaultSdk;
	}
	
	public void init(Activity activity, TelroDorCallback sgCallback){
		this.activity=activity;
	    try {
	    	// The result fields come from the Bundle and the callback from msg.obj. The order id
	    	// and price come from Pay as set by the latest ucPay, so overlapping payments report
	    	// the most recent values.
	    	handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					TelroDorCallback sgCallback = (TelroDorCallback) msg.obj;
					int payResult = (Integer) msg.getData().get("payResult");
					int pluginxResultState = (Integer) msg.getData().get("pluginxResultState");
					String errorInfo = (String) msg.getData().get("errorInfo");
					PluginController.charge(Pay.getOrderId(), "f_price_"+Pay.getPrice(), "", pluginxResultState);
	    			sgCallback.telrodorCallback(payResult, Pay.getPayCode(),Pay.getOrderId(),errorInfo);
				}
							    		
	    	};
			
			
	    	// Kept for the setCallback, init and exit calls and for getInstanceDefaultSdk.
	    	defaultSdk=PluginUtils.invokeStaticMethod(activity.getClassLoader(), "cn.uc.gamesdk.sa.UCGameSdk", "defaultSdk", null, null);
	    	
	    	//UC SDK  标准支付接口使用
	    	InvocationHandler sdkListener = new SDKListener(sgCallback,activity);
	    	// Stored because ucPay must name this class as the parameter type when it calls
	    	// SDKCore.pay.
	    	sdkCallbackListenerClass=Class.forName("cn.uc.paysdk.face.commons.SDKCallbackListener");
	    	sdkCallbackListener=Proxy.newProxyInstance(activity.getClassLoader(),new Class[]{sdkCallbackListenerClass}, sdkListener);
	    	PluginUtils.invokeMethod(activity.getClassLoader(), "cn.uc.gamesdk.sa.UCGameSdk", "setCallback", defaultSdk, new Class[]{int.class,Object.class}, new Object[]{1,sdkCallbackListener});
	    			
	    	//UC SDK 部分大额支付接口(非标准支付)使用 
	    	InvocationHandler ucListener = new UCListener();
	    	ucCallbackListenerClass=Class.forName("cn.uc.gamesdk.sa.iface.open.UCCallbackListener");
	    	ucCallbackListener=Proxy.newProxyInstance(activity.getClassLoader(),new Class[]{ucCallbackListenerClass}, ucListener);
	    	PluginUtils.invokeMethod(activity.getClassLoader(), "cn.uc.gamesdk.sa.UCGameSdk", "setCallback", defaultSdk, new Class[]{int.class,Object.class}, new Object[]{0,ucCallbackListener});
	    	
	    	Bundle payInitData = new Bundle();	
	    	
	    	PluginUtils.invokeMethod(activity.getClassLoader(), "cn.uc.gamesdk.sa.UCGameSdk", "init", defaultSdk, new Class[]{Activity.class,Bundle.class}, new Object[]{activity,payInitData});
	    	
	    	Logger.d("TelroDorSDK","UC.init() -> Finish.");
	    } catch (Exception e) {
	    	Logger.e("TelroDorSDK","UC.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void pay(String paycode){
		String ucPaycode = null;
		// SIM types "00", "01" and "02" each pick one channel file, but only when the matching
		// ChammdBean flag is "1". Otherwise ucPaycode stays null.
		String simType = ContextUtils.getSimCardType(activity);
		if( simType.equals("00")&&"1".equals(ChammdBean.getInitCmgame())){
	    	Properties properties = TelroDorService.getProperties(activity, "CMPaycode.properties", "Cmgame");
			ucPaycode=properties.getProperty(paycode);
		}else if(simType.equals("01")&&"1".equals(ChammdBean.getInitWoStore())){
			Properties properties = TelroDorService.getProperties(activity, "WoStorePaycode.properties", "WoStore");
			ucPaycode=properties.getProperty(paycode);
		}else if(simType.equals("02")&&"1".equals(ChammdBean.getInitEgame())){
			Properties properties = TelroDorService.getProperties(activity, "EgamePaycode.properties", "Egame");
			ucPaycode=properties.getProperty(paycode);
		}
		// ucPaycode is also null when the chosen file has no entry for the pay code. In that case
		// ucPay leaves out pay_code.
		ucPay(paycode,ucPaycode);
	}
	
	private void ucPay(String paycode,String ucPaycode){
		try {
			// The names are re-decoded as UTF-8 because the two-step conversion restores UTF-8
			// text that was read as ISO-8859-1. Properties.load(InputStream) reads files that way.
			Properties properties = TelroDorService.getProperties(activity, "UCPaycode.properties", "UC");
			// 游戏名称
			String app_name = new String(properties.getProperty("app_name", "").getBytes("ISO-8859-1"),"UTF-8");
			// 计费点唯一标识符
			String product_name = new String(properties.getProperty(paycode+"_productName", "").getBytes("ISO-8859-1"),"UTF-8");
			// 计费点金额
			String order_amount = properties.getProperty(paycode+"_productPrice", "");
			// 应用订单号
			String order_id = UUID.randomUUID().toString().replaceAll("-", "");
			// Falls back when the item has neither name nor price; a partly filled entry still goes
			// to UC.
			if( "".equals(product_name)&& "".equals(order_amount)){
				Pay.noGetPaycodeIteratePay(paycode);
			}else{
				// Price and order id are stored before the SDK call so the handler can report them
				// when the result arrives.
				Pay.setPrice(order_amount);
				Pay.setOrderId(order_id);
				
				Intent payIntent = new Intent();
				// 应用的订单号
				payIntent.putExtra("cp_order_id", order_id);
				// 游戏名称
				payIntent.putExtra("app_name", app_name);
				// 计费点唯一标识符
				payIntent.putExtra("product_name", product_name);
				// 计费点金额
				payIntent.putExtra("order_amount", order_amount);
				// 通道码(利用UC标准支付进行中国移动SDK化计费使用)
				if(ucPaycode!=null&&!"".equals(ucPaycode)){
					payIntent.putExtra("pay_code", ucPaycode);
					// The real code is updated only when a channel code exists; otherwise it keeps
					// its earlier value.
					Pay.setRealCode(ucPaycode);
				}
				
				// Passes sdkCallbackListener typed as sdkCallbackListenerClass, so both come from init.
				PluginUtils.invokeStaticMethod(activity.getClassLoader(), "cn.uc.paysdk.SDKCore", "pay", new Class[]{Activity.class,Intent.class,sdkCallbackListenerClass}, new Object[]{activity,payIntent,sdkCallbackListener});
				Logger.d("TelroDorSDK","UC.ucPay() -> Finish.");
			}
		}catch (Exception e) {
			Logger.e("TelroDorSDK","UC.ucPay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void ucOnDestroy(){
		// Uses activity and defaultSdk from init, so it depends on init having run.
		PluginUtils.invokeMethod(activity.getClassLoader(), "cn.uc.gamesdk.sa.UCGameSdk", "exit", defaultSdk, new Class[]{}, new Object[]{});
	}
}
