/*
 * Starts a Huawei payment by reflection. startPay makes sure the RSA pay key is in
 * HuaweiGlobalParam, loading it through a HuaweiReqTask while the field is still "", and then
 * calls pay. pay signs six request fields with that key and passes them, with the signature and
 * display options, to MobileSecurePayHelper.startPay along with the caller's IPayHandler.
 */
package com.telrodor.sdk.huawei;

import android.app.Activity;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 华为支付参数工具类和业务处理
 *
 */
public class HuaweiGameBoxUtil {

	public final static String TAG = HuaweiGameBoxUtil.class.getSimpleName();

	/**
	 * 拼装支付需要参数，并调用华为支付接口
	 * 
	 * @param activity
	 * @param price
	 * @param productName
	 * @param productDesc
	 * @param requestId
	 * @param iPayHandler
	 */
	public static void pay(Activity activity,String price, String productName,
			String productDesc, String requestId, Object iPayHandler) {

		try {
			Properties appInfo = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "Huawei");
			String userId = appInfo.getProperty("pay_id");
			String applicationId = appInfo.getProperty("app_id");
			// A missing company_name makes getProperty return null, so getBytes throws and the
			// catch below logs it before any payment starts.
			String companyName = new String(appInfo.getProperty("company_name").getBytes("ISO-8859-1"),"UTF-8");
			// 支付请求参数
			Map<String, String> payParams = new HashMap<String, String>();
			payParams.put("userID", userId);
			payParams.put("applicationID", applicationId);
			payParams.put("amount", price);
			payParams.put("productName", productName);
			payParams.put("productDesc", productDesc);
			payParams.put("requestId", requestId);

			// 得到字符串形式的待签名参数
			String noSign = (String) PluginUtils.invokeStaticMethod(
					activity.getClassLoader(),
					"com.android.huawei.pay.util.HuaweiPayUtil",
					"getSignData",
					new Class<?>[] { Map.class },
					new Object[] { payParams });
			Logger.d("TelroDorSDK", "HuaweiGameBoxUtil.pay() -> startPay签名参数noSign：" + noSign);

			// 产生签名
			String sign = (String)PluginUtils.invokeStaticMethod(
					activity.getClassLoader(), "com.android.huawei.pay.util.Rsa",
					"sign", new Class<?>[] { String.class, String.class },
					new Object[] { noSign, HuaweiGlobalParam.PAY_RSA_PRIVATE });

			// The signature covers only the six payParams entries; userName, sign and the three
			// fixed options are added outside it.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("amount", price);
			params.put("productName", productName);
			params.put("requestId", requestId);
			params.put("productDesc", productDesc);
			params.put("userName", companyName);
			params.put("applicationID", applicationId);
			params.put("userID", userId);
			params.put("sign", sign);
			// 商品支付类型
			params.put("serviceCatalog", "X6");
			// 是否展示错误日志
			params.put("showLog", true);
			// 横竖版
			params.put("screentOrient", 1);

			Logger.d("TelroDorSDK", "HuaweiGameBoxUtil.pay() -> 支付请求参数 : " + params.toString());

			// 调用请求支付的接口
			Class<?> iPayHandlerClassType = Class.forName("com.android.huawei.pay.plugin.IPayHandler");
			// The helper is created through its no-arg constructor, and startPay is looked up
			// under the IHuaweiPay name and invoked on that helper instance.
			Class<?> pluginClassType = Class.forName("com.android.huawei.pay.plugin.MobileSecurePayHelper");
			Object mobileSecurePay = pluginClassType.newInstance();
			
			PluginUtils.invokeMethod(
					activity.getClassLoader(), "com.android.huawei.pay.plugin.IHuaweiPay",
					"startPay",
					mobileSecurePay,
					new Class<?>[] { Activity.class, Map.class, iPayHandlerClassType },
					new Object[] { activity, params, iPayHandler });
			
			Logger.d("TelroDorSDK", "HuaweiGameBoxUtil.pay() -> Finish.");
		} catch (Exception e) {
			// Every failure in building, signing or starting the payment is logged here and not
			// passed to the caller.
			Logger.e("TelroDorSDK", "HuaweiGameBoxUtil.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public static void startPay(final Activity activity,final String price, final String productName,
			final String productDesc, final String requestId, final Object iPayHandler) {

		// The key is fetched only while the field still equals ""; once it is set, later payments
		// call pay directly.
		if ("".equals(HuaweiGlobalParam.PAY_RSA_PRIVATE)) {
			// 获取商户支付私钥后再请求支付
			HuaweiReqTask getPayPrivate = new HuaweiReqTask(new HuaweiReqTask.Delegate() {

				@Override
				public void execute(String param) {

					// 获取支付私钥
					Properties appInfo = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "Huawei");
					// A missing payRSAPrivate stores null, which no longer equals "", so later
					// calls skip the task and pass null to Rsa.sign.
					HuaweiGlobalParam.PAY_RSA_PRIVATE = appInfo.getProperty("payRSAPrivate");
					
					// 请求支付
					HuaweiGameBoxUtil.pay(activity, price, productName, productDesc, requestId, iPayHandler);
				}
			}, null, HuaweiGlobalParam.PAY_RSA_PRIVATE);

			// The payment runs inside the delegate, so it happens only after the task calls back,
			// using the price, names, request id and handler captured as finals.
			getPayPrivate.execute();
		} else {
			pay(activity, price, productName, productDesc, requestId, iPayHandler);
		}
	}
}
