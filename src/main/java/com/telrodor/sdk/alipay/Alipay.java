package com.telrodor.sdk.alipay;

import android.app.Activity;
import android.util.Base64;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝计费，单例；订单由AlipayPaycode.properties生成并以RSA签名，PayTask.pay在子线程中调用.
 */
public class Alipay {

	private static final String PAY_TASK = "com.alipay.sdk.app.PayTask";

	private static Alipay alipay;
	private Activity activity;
	private TelroDorCallback sgCallback;

	public static synchronized Alipay getInstance() {
		if (alipay == null)
			alipay = new Alipay();
		return alipay;
	}

	private Alipay() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		Logger.d("TelroDorSDK", "Alipay.init() -> Finish.");
	}

	public void pay(String paycode) {
		try {
			// Keys are <paycode>_productName and <paycode>_productPrice, plus partner, seller,
			// notify_url and rsa_private (Base64 PKCS#8).
			Properties p = TelroDorService.getProperties(activity, "AlipayPaycode.properties", "Alipay");
			// Properties reads ISO-8859-1. Taking those bytes back as UTF-8 restores a name stored
			// as raw UTF-8.
			String subject = new String(p.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			String price = p.getProperty(paycode + "_productPrice", "");
			// With no name or price, the paycode is handed to Pay.noGetPaycodeIteratePay and
			// nothing is charged here.
			if ("".equals(subject) || "".equals(price)) {
				Pay.noGetPaycodeIteratePay(paycode);
				return;
			}
			// 32 hex characters: a random UUID with its four dashes removed.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			// The result thread reads price and id back from Pay, not from these locals.
			Pay.setPrice(price);
			Pay.setOrderId(orderId);
			// This exact text, with its field order and quotes, is what gets signed. It must be
			// sent unchanged ahead of the signature.
			String order = "partner=\"" + p.getProperty("partner", "") + "\"&seller_id=\"" + p.getProperty("seller", "")
					+ "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + subject
					+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + p.getProperty("notify_url", "")
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
			Signature signer = Signature.getInstance("SHA1WithRSA");
			signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(p.getProperty("rsa_private", ""), Base64.DEFAULT))));
			signer.update(order.getBytes("UTF-8"));
			// The Base64 signature can hold +, / and =, so it is URL-encoded.
			final String payInfo = order + "&sign=\"" + URLEncoder.encode(Base64.encodeToString(signer.sign(), Base64.NO_WRAP), "UTF-8")
					+ "\"&sign_type=\"RSA\"";
			// Built on the calling thread. Only pay runs on the worker.
			final Object payTask = Class.forName(PAY_TASK).getConstructor(Activity.class).newInstance(activity);
			// PayTask.pay blocks until the user has paid, so it must not run on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = String.valueOf(PluginUtils.invokeMethod(activity.getClassLoader(), PAY_TASK, "pay", payTask,
							new Class[] { String.class, boolean.class }, new Object[] { payInfo, true }));
					// resultStatus={9000};memo={...};result={...}; 9000 = paid
					Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result);
					// No match counts as status 0, a failure. This includes a null result, which
					// prints as "null".
					int status = m.find() ? Integer.parseInt(m.group(1)) : 0;
					boolean paid = status == 9000;
					Logger.i("TelroDorSDK", "Alipay -> resultStatus:" + status);
					// 88888888 marks success. Otherwise the SDK's status is passed on.
					PluginController.charge(Pay.getOrderId(), "r_price_" + Pay.getPrice(), "", paid ? 88888888 : status);
					sgCallback.telrodorCallback(paid ? 1 : 2, Pay.getPayCode(), Pay.getOrderId(), paid ? "" : result);
				}
			}).start();
			Logger.d("TelroDorSDK", "Alipay.pay() -> Finish.");
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Alipay.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
}
