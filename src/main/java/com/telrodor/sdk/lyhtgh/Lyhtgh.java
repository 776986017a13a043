/*
 * Drives a second payment library through reflection as a singleton. init keeps the activity and
 * its application context, fetches and initialises the library's server object, and creates the
 * LyhtghHandler that will receive results. pay reads merchant and per-product settings from
 * LyhtghPaycode.properties and has the library sign them. It then builds a query-style order
 * string and starts the payment, passing the handler, which gets the outcome asynchronously.
 */
package com.telrodor.sdk.lyhtgh;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class Lyhtgh
{
	/**
	 * Needed for the properties lookup and as the first argument of startSdkServerPay; the context
	 * only supplies the class loader.
	 */
	private Activity activity;

	private Context context;
	private static Lyhtgh lyhtgh;
	private Object sdkPayInstance;

	/**
	 * Created in init, so pay must follow init or a null handler is passed to the library.
	 */
	private LyhtghHandler mPayHandler;
	
	
	public static synchronized Lyhtgh getInstance()
	{
		if(lyhtgh == null) lyhtgh = new Lyhtgh();
		return lyhtgh;
	}
	private Lyhtgh() {}
	
	public void init(Activity activity, TelroDorCallback sgCallback)
	{
		this.activity = activity;
		this.context = this.activity.getApplicationContext();
		
		sdkPayInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "getInstance", null, null);
		// Null type and argument arrays select the parameterless initSdkPayServer.
		PluginUtils.invokeMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "initSdkPayServer", sdkPayInstance, null, null);

		mPayHandler = new LyhtghHandler(sgCallback);
	}

	public void pay(String paycode)
	{
		try
		{
			// Shared keys hold merchant and app settings; product keys are prefixed by the pay
			// code, e.g. pay code "p1" reads "p1_productId".
			Properties properties = TelroDorService.getProperties(activity, "LyhtghPaycode.properties", "Lyhtgh");
			String merchantPasswd = properties.getProperty("merchantPasswd", "");
			String merchantId = properties.getProperty("merchantId", "");
			String appId = properties.getProperty("appId", "");
			String appVersion = properties.getProperty("appVersion", "");
			// Re-encoding to ISO-8859-1 bytes and decoding as UTF-8 restores UTF-8 text that was
			// read one byte per character; the same is done for the product name and description.
			String appName = new String(properties.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8");
			String sdkChannelId = properties.getProperty("sdkChannelId", "");
			String gameType = properties.getProperty("gameType", "");
			String productId = properties.getProperty(paycode + "_productId", "");
			String productPrice = properties.getProperty(paycode + "_productPrice", "");
			String productName = new String(properties.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			String productDesc = new String(properties.getProperty(paycode + "_productDesc", "").getBytes("ISO-8859-1"), "UTF-8");
			String productType = properties.getProperty(paycode + "_productType", "");
			// The pay code counts as unknown only when all five product values are empty; any
			// single value present proceeds to payment.
			if("".equals(productId) && "".equals(productPrice) && "".equals(productName) && "".equals(productDesc) && "".equals(productType))
			{
				Pay.noGetPaycodeIteratePay(paycode);
			}
			else
			{
				Pay.setRealCode(productId);
				String cpChannelId = ChammdBean.getChannel();
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				Pay.setOrderId(orderId);
				// The signature input is alternating names and values, in the same order the order
				// string lists them.
				String[] signParams = { "orderId", orderId, "merchantId", merchantId, "appId", appId, "appVersion", appVersion, "appName", appName, "payPointNum", productId, "price", productPrice, "productName", productName, "orderDesc", productDesc, "cpChannelId", cpChannelId, "sdkChannelId", sdkChannelId, "payType", productType, "gameType", gameType };
				String merchantSign = (String) PluginUtils.invokeMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "getSignature", sdkPayInstance, new Class[]{String.class, Object[].class}, new Object[]{merchantPasswd, signParams});
				// The order string repeats the signed fields as name=value pairs joined by "&",
				// then appends the signature and showUIKey=false.
				String orderInfo = "orderId=" + orderId + "&merchantId=" + merchantId + "&appId=" + appId + "&appVersion=" + appVersion + "&appName=" + appName + "&payPointNum=" + productId + "&price=" + productPrice + "&productName=" + productName + "&orderDesc=" + productDesc + "&cpChannelId=" + cpChannelId + "&sdkChannelId=" + sdkChannelId + "&payType=" + productType + "&gameType=" + gameType + "&merchantSign=" + merchantSign + "&showUIKey=false";
				
				// Passing the handler makes the library's result arrive as a Message handled by
				// LyhtghHandler.
				PluginUtils.invokeMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "startSdkServerPay", sdkPayInstance, new Class[]{Activity.class, Handler.class, String.class}, new Object[]{activity, mPayHandler, orderInfo});
				
				Logger.d("TelroDorSDK", "Lyhtgh.pay() -> Finish.");
			}
		}
		catch (IOException e)
		{
			Logger.e("TelroDorSDK", "Lyhtgh.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
