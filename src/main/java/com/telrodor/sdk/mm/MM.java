/*
 * Holds one shared bridge to the mobile purchase SDK, reached entirely through reflection. init
 * must run before pay. It reads appId, appKey and purchaseSkin from the MM properties and wraps an
 * IAPListener in a proxy of the SDK listener interface. It then gets the SDK's Purchase singleton,
 * sets its app info and initializes it. pay maps a paycode to a product code and orders it with
 * the same Purchase object and proxy, so results come back through IAPListener.
 */
package com.telrodor.sdk.mm;

import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;

public class MM {
	
	// 单例化
	private static MM mm = null;
	private Context context = null;
	private Object purchase = null;
	private Object purchaseListener = null;
	private ClassLoader classLoader = null;

	public synchronized static MM getInstance() {
		if (mm == null) {
			mm = new MM();
		}
		return mm;
	}
	
	private MM() {
		
	}
	
	public void init(Context context, TelroDorCallback sgCallback) {

		this.context = context;
		
        final IAPHandler iapHandler = new IAPHandler(context);
		Properties MMProper = TelroDorService.getProperties(context, "MMPaycode.properties", "MM");
		String appId = MMProper.getProperty("appId");
		String appKey = MMProper.getProperty("appKey");
		String purchaseSkin = MMProper.getProperty("purchaseSkin");
		// The class loader kept here is also used by IAPListener to look up the init reason text.
		classLoader = context.getClassLoader();

		IAPListener iapListener = new IAPListener(iapHandler, sgCallback);
		
		try {
			// 获取到mm接口类
			Class<?> onPurchaseListenerClass = Class.forName("mm.purchasesdk.OnPurchaseListener");

			// 生成mm接口类代理对象
			purchaseListener = Proxy.newProxyInstance(classLoader, new Class[] {onPurchaseListenerClass}, iapListener);

			// 获取Purchase实例并传入参数
			purchase = PluginUtils.invokeStaticMethod(classLoader, "mm.purchasesdk.Purchase", "getInstance", null, null);
			// purchaseSkin must parse as an integer; otherwise the NumberFormatException is caught
			// below and the SDK init call is skipped.
			PluginUtils.invokeMethod(classLoader, "mm.purchasesdk.Purchase", "setAppInfo", purchase, new Class[] { String.class, String.class, int.class }, new Object[]{appId, appKey, Integer.parseInt(purchaseSkin)});
			
			// MM 初始化
			// 反射调用：init(Context, OnPurchaseListener)
			PluginUtils.invokeMethod(classLoader, "mm.purchasesdk.Purchase", "init", purchase, new Class[] { Context.class, onPurchaseListenerClass }, new Object[]{context, purchaseListener});

			Logger.d("TelroDorSDK", "MM.init() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "MM.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void pay(String paycode) {
		
		Properties MMProper = TelroDorService.getProperties(context, "MMPaycode.properties", "MM");
		// The paycode itself is the property key; a missing key yields the empty default.
		String productCode = MMProper.getProperty(paycode, "");
		
		// 配置中如果没找到productCode,则进行迭代支付
		if ("".equals(productCode)) {
			// A paycode with no configured product is handed to Pay's iterate-pay path instead of
			// being ordered here.
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(productCode);
	        try {
	            // 调用MM支付
				// 获取到mm接口类
				Class<?> onPurchaseListenerClass = Class.forName("mm.purchasesdk.OnPurchaseListener");
	            
	            PluginUtils.invokeMethod(context.getClassLoader(), "mm.purchasesdk.Purchase", "order", purchase, 
	            		new Class[] { Context.class, String.class, onPurchaseListenerClass }, new Object[]{context, productCode, purchaseListener});
	            
	            Logger.d("TelroDorSDK", "MM.pay() -> Finish.");
	        } catch (ClassNotFoundException e) {
	            Logger.e("TelroDorSDK", "MM.pay() -> Error.");
	            TelrodorUtils.printExceptionLog(e);
	        }
		}

        
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}
	
}
