/*
 * Singleton bridge to the Moe payment SDK, called by reflection on com.moe.pay.MoePay. init must
 * come first: it starts the SDK with the activity and creates the MoeHandler that receives payment
 * results. pay looks up a product for the paycode, records the real code and a new order ID in
 * Pay, and passes the handler to MoePay.pay. The resume and destroy methods forward lifecycle
 * events.
 */
package com.telrodor.sdk.moe;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.UUID;

public class Moe {
	
	// 单例化
	private static Moe moe = null;
	private Activity activity = null;
	private Handler mHandler = null;

	public synchronized static Moe getInstance() {
		if (moe == null) {
			moe = new Moe();
		}
		return moe;
	}
	
	private Moe() {
		
	}
	
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.moe.pay.MoePay", "onCreate", new Class[]{Context.class}, new Object[]{activity});

		mHandler = new MoeHandler(sgCallback);
	}

	public void pay(String paycode) {
		Properties MoeProper = null;
		try {
			MoeProper = TelroDorService.getProperties(activity, "MoePaycode.properties", "Moe");

			String productId = MoeProper.getProperty(paycode + "_productId", "");
			// Re-reading the name's bytes as UTF-8 undoes an ISO-8859-1 read, so a name stored in
			// UTF-8 in the file comes back intact.
			String productName = new String(MoeProper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			int productPrice = Integer.parseInt(MoeProper.getProperty(paycode + "_productPrice", "0"));
			
			// 配置中如果没找到计费点,则进行迭代支付
			if ("".equals(productId) && productPrice == 0 && "".equals(productName)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				Pay.setRealCode(productId);
				
				// 生成流水
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				Pay.setOrderId(orderId);
				
				PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.moe.pay.MoePay", "pay", 
						new Class[]{Context.class, String.class, String.class, String.class, int.class, String.class, Handler.class}, 
						new Object[]{activity, orderId, productId, productName, productPrice, "1", mHandler});
				
				Logger.d("TelroDorSDK", "Moe.init() -> Finish.");
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e("TelroDorSDK", "Moe.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void moeOnResume() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.moe.pay.MoePay", "onResume", null, null);
	}

	public void moeOnDestroy() {
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.moe.pay.MoePay", "onDestroy", null, null);
	}
	
}
