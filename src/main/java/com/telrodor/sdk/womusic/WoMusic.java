/*
 * Singleton that drives a balance-payment SDK through reflection. init reads the app settings,
 * builds an OpenConsumer, and calls BalancePaymentSDK.init. It then wraps WoMusicCallback in a
 * proxy IPaymentCallback and creates a PayActivityResultHandler around it. pay looks up the
 * paycode's product entries and hands off to Pay.noGetPaycodeIteratePay when all three are empty.
 * Otherwise it records the real code and order id in Pay, starts payWithCode or payWithoutCode,
 * and stores the returned handler. woMusicOnActivityResult forwards activity results to that
 * handler and reports a cancel when no data is returned.
 */
package com.telrodor.sdk.womusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * 沃音乐
 *
 */
public class WoMusic {
	
	private Context context;
	private Activity activity;
	private static WoMusic woMusic;
	private TelroDorCallback sgCallback;
	/**
	 * Created in init and passed to every pay call; stays null if init failed before creating it.
	 */
	private Object iPaymentCallback;
	/**
	 * First built in init, then replaced by the return value of each pay call.
	 */
	private Object payActivityResultHandler;
	
	/**
	 * 单例
	 */
	public static synchronized WoMusic getInstance() {
		if (woMusic == null) {
			woMusic = new WoMusic();
		}
		return woMusic;
	}

	private WoMusic() {}

	/**
	 * 初始化方法
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		
		this.activity = activity;
		// The application context is used for property lookups and for the class loader in
		// woMusicOnActivityResult.
		this.context = activity.getApplicationContext();
		this.sgCallback= sgCallback;

		try {
			// 读取配置：appId、appKey、callbackHost、callbackScheme、apiHost、appName、partnerName、serverPhone
			// appName，partnerName：需要从ISO-8859-1字节数组转为UTF8字符串
			Properties properties = TelroDorService.getProperties(context, "WoMusicPaycode.properties", "WoMusic");
			String appId = properties.getProperty("appId");
			String appKey = properties.getProperty("appKey");
			String callbackHost = properties.getProperty("callbackHost");
			String callbackScheme = properties.getProperty("callbackScheme");
			String apiHost = properties.getProperty("apiHost");
			String appName = new String(properties.getProperty("appName").getBytes("ISO-8859-1"), "UTF-8");
			String partnerName = new String(properties.getProperty("partnerName").getBytes("ISO-8859-1"), "UTF-8");
			String serverPhone = properties.getProperty("serverPhone");
			
			Class<?> openConsumerClass = Class.forName("com.ailk.openplatform.entitys.OpenConsumer");
			// The constructor's four String parameters are filled in the order appId, appKey,
			// callbackHost, callbackScheme.
			Constructor<?> constructor = openConsumerClass.getConstructor(String.class, String.class, String.class, String.class);
			Object openConsumer = constructor.newInstance(appId, appKey, callbackHost, callbackScheme);

			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.asiainfo.android.wo.bp.BalancePaymentSDK", 
					"init", new Class[]{Context.class, openConsumerClass, String.class, String.class, String.class, String.class}, 
					new Object[]{activity, openConsumer, apiHost, appName, partnerName, serverPhone});

			// 自定义回调处理类
			WoMusicCallback handler = new WoMusicCallback(sgCallback);
			// 获取SDK提供的回调类
			Class<?> callback = Class.forName("com.asiainfo.android.wo.bp.callback.IPaymentCallback");
			// 将此InvocationHandler对象与类加载器作为参数传入，并且接口都是IPaymentCallback的数组，生成动态代理对象
			this.iPaymentCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{callback}, handler);

			// 创建PayActivityResultHandler的对象
			Class<?> handlerClass = Class.forName("com.asiainfo.android.wo.bp.callback.PayActivityResultHandler");
			// The handler's constructor takes the proxy callback, so a result handler exists even
			// before the first pay call.
			constructor = handlerClass.getConstructor(callback);
			this.payActivityResultHandler = constructor.newInstance(this.iPaymentCallback);

			Logger.d("TelroDorSDK", "WoMusic.init() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "WoMusic.init() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 调用沃支付的计费请求
	 * 根据配置payWay选择有计费框或没有计费框的支付方式
	 * 
	 * @param paycode
	 */
	public void pay(String paycode) {

		try {
			// 读取配置：cpId、productId、productName、productPrice、timeOut、payWay
			Properties properties = TelroDorService.getProperties(context, "WoMusicPaycode.properties", "WoMusic");
			// Only the first five characters of cpId are used, as the order id prefix; a cpId
			// shorter than five throws StringIndexOutOfBoundsException, handled by the catch
			// below.
			String cpId = properties.getProperty("cpId", "95500000");
			// Product keys are prefixed by the paycode, so paycode "001" reads "001_productId",
			// "001_productName" and "001_productPrice".
			String productId = properties.getProperty(paycode + "_productId", "");
			String productName = new String(properties.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			String productPrice = properties.getProperty(paycode + "_productPrice", "");

			// The fallback runs only when all three entries are missing. If just the price is
			// missing, Double.valueOf("") throws below and the failure path reports it.
			if ("".equals(productId) && "".equals(productName) && "".equals(productPrice)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				
				// 设置正式paycode
				Pay.setRealCode(productId);
				
				// 设置order_id
				String orderId = cpId.substring(0, 5) + TelrodorUtils.genRandString(16, true);
				Pay.setOrderId(orderId);

				// 设置支付时间
				int timeOut = Integer.valueOf(properties.getProperty("timeOut", ""));

				// 根据用户配置选择有开启计费框、没有开启计费框两个支付请求
				String payWay = "payWithoutCode";
				// Only "2" selects payWithCode; the default "1" or any other value keeps
				// payWithoutCode.
				if ("2".equals(properties.getProperty("payWay", "1"))) {
					payWay = "payWithCode";
				}

				// 获取SDK提供的回调类 com.asiainfo.android.wo.bp.callback.IPaymentCallback
				Class<?> callback = Class.forName("com.asiainfo.android.wo.bp.callback.IPaymentCallback");

				// 发起支付请求
				payActivityResultHandler = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.asiainfo.android.wo.bp.BalancePaymentSDK", 
						payWay, new Class[]{Activity.class, String.class, String.class, String.class, double.class, int.class, callback}, 
						new Object[]{activity, productId, productName, orderId, Double.valueOf(productPrice), timeOut, iPaymentCallback});

				Logger.d("TelroDorSDK", "WoMusic.pay() -> Finish.");
			}
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "WoMusic.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
			// Reports failure with result 2, the requested paycode, an empty order id and the
			// exception text.
			sgCallback.telrodorCallback(2, paycode, "", e.toString());
		}
	}
	
	/**
	 * 接收计费框页面返回的结果
	 */
	public void woMusicOnActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode is not used; only resultCode and data are forwarded to handleResult.
		if (payActivityResultHandler != null) {
			PluginUtils.invokeMethod(context.getClassLoader(), "com.asiainfo.android.wo.bp.callback.PayActivityResultHandler", 
					"handleResult", payActivityResultHandler, new Class[]{int.class, Intent.class}, new Object[]{resultCode, data});
		}

		// 无返回数据时视为支付取消
		if (data == null) {
			Logger.d("TelroDorSDK", "WoMusic.woMusicOnActivityResult() -> 支付取消.");
			// Uses Pay.getPayCode() rather than a paycode argument, since this method receives
			// none.
			sgCallback.telrodorCallback(2, Pay.getPayCode(), "", "支付取消.");
		}
	}

}
