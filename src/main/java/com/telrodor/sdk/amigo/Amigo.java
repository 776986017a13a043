/*
 * Bridges the game's billing calls to an external offline game payment SDK that is reached only
 * through reflection and dynamic proxies. init stores the activity and callback, fetches the SDK
 * singleton and starts its plugin initialisation with an AmigoInitCallback proxy. pay must run
 * after init because it reuses all three. pay looks up the product name and price for a paycode
 * and records the price and a fresh order id in Pay for the result callback to read. It then
 * builds an OrderInfo reflectively and starts the SDK payment with an AmigoPayCallback proxy.
 */
package com.telrodor.sdk.amigo;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

public class Amigo {
	
	private Activity activity;
	private TelroDorCallback sgCallback;
	
	/**
	 * The SDK singleton returned by its static getInstance; it is null until init runs and is the
	 * target of both initPlugin and pay.
	 */
	private Object gamePlatformSDK;

	private static Amigo amigo;
	/**
	 * Lazily creates the single instance; synchronized so that two threads cannot each create one.
	 */
	public static synchronized Amigo getInstance(){
		 if (amigo == null)
			 amigo = new Amigo();
		 return amigo;
	}
	
	private Amigo(){
		
	}

	/*
	 * 初始化amigo
	 */
	@SuppressWarnings("unchecked")
	public void init(Activity activity, TelroDorCallback sgCallback){
		this.activity = activity;
		this.sgCallback = sgCallback;
		
		// 获取SDK实例
		gamePlatformSDK = PluginUtils.invokeStaticMethod(activity.getClassLoader(),
		        "com.gionee.game.offlinesdk.GamePlatform", "getInstance", null, null);
		
		try {
			// 设置初始化回调接口并初始化
			AmigoInitCallback initCallback = new AmigoInitCallback();
			Class<?> initPluginCallbackClass = Class.forName("com.gionee.game.offlinesdk.InitPluginCallback");
			// The proxy lets the SDK call back into AmigoInitCallback without this code compiling
			// against the SDK's InitPluginCallback interface.
			Object initHandler = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] { initPluginCallbackClass }, initCallback);
			PluginUtils.invokeMethod(activity.getClassLoader(),
	            "com.gionee.game.offlinesdk.GamePlatform", "initPlugin",
	            gamePlatformSDK,
	            new Class[] { Activity.class, initPluginCallbackClass },
	            new Object[] { activity, initHandler });
			Logger.d("TelroDorSDK", "Amigo.init() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Amigo.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	public void pay(String paycode){
		try {
			Properties amigoProper = TelroDorService.getProperties(activity, "AmigoPaycode.properties", "Amigo");
			// Each character of the stored name is turned back into one ISO-8859-1 byte, and those
			// bytes are decoded as UTF-8, so UTF-8 text that was read as Latin-1 comes out
			// readable; the missing-key default "" stays "".
			String productName = new String(amigoProper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			String productPrice = amigoProper.getProperty(paycode + "_productPrice", "");
			// A random UUID with its dashes removed, 32 hex characters, used as the merchant order
			// number.
			String productOrderId = UUID.randomUUID().toString().replaceAll("-", "");
			// 判断是否取到道具信息，没有则采用迭代法支付渠道
			if ("".equals(productName) && "".equals(productPrice)) {
				// The fallback is used only when both name and price are missing; if just one is
				// missing, payment still starts with that field empty.
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				// Stored before paying because AmigoPayCallback reads the price and order id back
				// from Pay when the result arrives.
				Pay.setPrice(productPrice);
				Pay.setOrderId(productOrderId);
				// 通过反射创建商品订单信息
				Class<?> orderInfoClass = Class.forName("com.gionee.game.offlinesdk.OrderInfo");
				Object orderInfo = orderInfoClass.getDeclaredConstructor().newInstance();
				// 设置订单号
				PluginUtils.invokeMethod(activity.getClassLoader(),
                        "com.gionee.game.offlinesdk.OrderInfo", "setCpOrderNum",
                        orderInfo, new Class[] { String.class },
                        new Object[] { productOrderId });
				// 设置商品名称
				PluginUtils.invokeMethod(activity.getClassLoader(),
                        "com.gionee.game.offlinesdk.OrderInfo", "setProductName",
                        orderInfo, new Class[] { String.class },
                        new Object[] { productName });
				// 设置价格
				PluginUtils.invokeMethod(activity.getClassLoader(),
                        "com.gionee.game.offlinesdk.OrderInfo", "setTotalFee",
                        orderInfo, new Class[] { String.class },
                        new Object[] { productPrice });
				// 指定的平台订单支付结果回调接口对象
				AmigoPayCallback payCallback = new AmigoPayCallback(sgCallback);
				Class<?> payCallbackClass = Class.forName("com.gionee.game.offlinesdk.PayCallback");
				Object amigoPayListener = Proxy.newProxyInstance(activity.getClassLoader(),
						new Class[] { payCallbackClass }, payCallback);
				// 开始支付
				PluginUtils.invokeMethod(activity.getClassLoader(),
                        "com.gionee.game.offlinesdk.GamePlatform", "pay",
                        gamePlatformSDK,
                        new Class[] { Activity.class, orderInfoClass, payCallbackClass },
                        new Object[] { activity, orderInfo, amigoPayListener });
				// 日志
				Logger.d("TelroDorSDK", "Amigo.pay() -> Finish.");
			}
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Amigo.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
