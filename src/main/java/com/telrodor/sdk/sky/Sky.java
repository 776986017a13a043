/*
 * Starts Sky payments through com.skymobi.pay.sdk classes, all reached by reflection, and reports
 * app start and exit statistics. init must run before pay and skyOnDestroy. It stores the
 * activity, fetches the EpsEntry instance, creates the SkyHandler that receives results, and
 * records a custom event and then an app start. pay reads the paycode's product from
 * SkyPaycode.properties, stores the real code and order id in Pay, builds an order string through
 * SkyPaySignerInfo and calls EpsEntry.startPay. SkyHandler later reads those same Pay values when
 * it reports the result.
 */
package com.telrodor.sdk.sky;

import android.app.Activity;
import android.os.Handler;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.utils.sky.ConfigurationTools;

import java.util.Properties;
import java.util.UUID;

public class Sky {

	// 订单信息的key - 固定不变
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	
	/**
	 * Created lazily by getInstance; its instance fields stay null until init runs.
	 */
	private static Sky sky;

	public synchronized static Sky getInstance() {
		if (sky == null) {
			sky = new Sky();
		}
		return sky;
	}

	private Sky() {
	}
	
	private Activity activity;
	private StartRecord record;
	/**
	 * The EpsEntry singleton, fetched once per init and used as the receiver of startPay.
	 */
	private Object epsEntryInstance;
	private SkyHandler skyHandler;
	
	/**
	 * Calling init again replaces the handler and its callback and uploads another pair of start
	 * events.
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		epsEntryInstance = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.EpsEntry", "getInstance",
				null, null);
		skyHandler = new SkyHandler(sgCallback);
		// 统计
		record = new StartRecord(activity);
		record.record("TelroDor", "gzyr", 1, 2);
		record.startApp();
	}
	
	public void pay(String paycode) {
		try {
			Properties skyProper = TelroDorService.getProperties(activity, "SkyPaycode.properties", "Sky");
			String merchantPasswd = skyProper.getProperty("merchantPasswd", "");
			String appVersion = skyProper.getProperty("appVersion", "");
			// The ISO-8859-1 to UTF-8 round trip restores UTF-8 text read one byte per char;
			// orderDesc gets the same treatment.
			String appName = new String(skyProper.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8");
			String gameType = skyProper.getProperty("gameType", "");
			String payPointNum = skyProper.getProperty(paycode + "_productId", "");
			String price = skyProper.getProperty(paycode + "_productPrice", "");
			String orderDesc = new String(skyProper.getProperty(paycode + "_productDesc", "").getBytes("ISO-8859-1"), "UTF-8");
			String payType = skyProper.getProperty(paycode + "_productType", "");
			// The paycode is passed on to Pay.noGetPaycodeIteratePay only when all four
			// per-product values are empty. If any one is set, payment proceeds and the others
			// stay empty strings.
			if ("".equals(payPointNum) && "".equals(price) && "".equals(orderDesc) && "".equals(payType)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				// Unlike the Qihoo path, no price is stored in Pay. SkyHandler reads this real
				// code and the order id set below when it reports.
				Pay.setRealCode(payPointNum);
				String merchantId = ConfigurationTools.getMerchantId(activity);
				String appId = ConfigurationTools.getAppId(activity);
				String paymethod = "sms";
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				// 设置唯一订单号
				Pay.setOrderId(orderId);
				String systemId = "300024";
				String channelId = ChammdBean.getChannel();
				// The signer gets merchant password, merchant id, app id, app name, version, pay
				// type, price and order id before getOrderString is called.
				Object paySignerInfoInstance = Class.forName("com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo").newInstance();
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setMerchantPasswd", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { merchantPasswd });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setMerchantId", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { merchantId });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setAppId", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { appId });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setAppName", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { appName });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setAppVersion", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { appVersion });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setPayType", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { payType });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setPrice", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { price });
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "setOrderId", paySignerInfoInstance,
						new Class<?>[] { String.class }, new Object[] { orderId });
				String orderString = (String) PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.util.SkyPaySignerInfo", "getOrderString",
						paySignerInfoInstance, null, null);
				// Example: with channel ch1, payPointNum 5 and gameType 0 the string is
				// payMethod=sms&systemId=300024&channelId=ch1&payPointNum=5&gameType=0&useAppUI=false&<orderString>&orderDesc=<desc>,
				// with no value encoded.
				String orderInfo = ORDER_INFO_PAY_METHOD + "=" + paymethod + "&" + ORDER_INFO_SYSTEM_ID + "=" + systemId + "&"
						+ ORDER_INFO_CHANNEL_ID + "=" + channelId + "&" + ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&"
						+ ORDER_INFO_GAME_TYPE + "=" + gameType + "&useAppUI=false" + "&" + orderString + "&" + ORDER_INFO_ORDER_DESC
						+ "=" + orderDesc;
				// skyHandler is passed as the Handler argument, and SkyHandler.handleMessage
				// parses messages whose what is 1000.
				PluginUtils.invokeMethod(activity.getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.EpsEntry", "startPay", epsEntryInstance,
						new Class<?>[] { Activity.class, String.class, Handler.class }, new Object[] { activity, orderInfo, skyHandler });
				Logger.d("TelroDorSDK", "Sky.pay() -> Finish.");
			}
		} catch (Exception e) {
			// Failures are only logged, so the game gets no callback for a payment that could not
			// start.
			Logger.e("TelroDorSDK", "Sky.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	/**
	 * Needs init first, since record is created there.
	 */
	public void skyOnDestroy() {
		record.exitApp();
	}
	
}
