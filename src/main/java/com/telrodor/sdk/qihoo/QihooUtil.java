/*
 * Builds the Android intents and payment data that the Qihoo integration uses for login, payment
 * and sharing. The login and pay intents target
 * com.qihoo.gamecenter.sdk.activity.ContainerActivity, and a function_code extra selects the
 * request: 257 for login, 1025 for pay and 2069 for share. A pay flow first runs getQihooPayInfo,
 * which reads the paycode's product from QihooPaycode.properties, stores the real code, price and
 * a new order id in Pay, and fills a QihooPayInfo. getPayIntent then copies that info into an
 * intent. checkLoginInfo lets callers require a valid login, except when Qihoo reports offline
 * mode.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ShareInfo;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.utils.qihoo.QihooUserInfo;

import java.util.Properties;
import java.util.UUID;

public class QihooUtil {

	/**
	 * The activity supplies the properties file, the launch context for intents and the current
	 * orientation.
	 */
	private Activity activity;
	
	public QihooUtil(Activity activity) {
		this.activity = activity;
	}
	
	public void reLogin(String paycode) {
		Qihoo.getInstance().clearLoginResult();
		Qihoo.getInstance().login(paycode);
	}
	
	/**
	 * Returns true whenever Qihoo reports offline mode, whatever the user info. Online, it needs a
	 * non-null user info whose isValid() is true, and otherwise it logs and returns false.
	 */
	public boolean checkLoginInfo(QihooUserInfo qihooUserInfo) {
		boolean result = true;
		if (!Qihoo.getInstance().ismIsInOffline()) {
			if (qihooUserInfo == null || !qihooUserInfo.isValid()) {
				Logger.d("TelroDorSDK", "QihooUtil.checkLoginInfo() -> 需要登录才能执行此操作");
				result = false;
			}
		}
		return result;
	}

	/**
	 * Only fields of qihooPayInfo that are set here go into the bundle, so the exchange rate set
	 * in getQihooPay is never sent. If ContainerActivity cannot be loaded, building the intent
	 * throws.
	 */
	public Intent getPayIntent(QihooPayInfo qihooPayInfo) {
		Bundle bundle = new Bundle();
		// True unless the activity is in portrait, so landscape and undefined orientations both
		// send true.
		bundle.putBoolean("screen_orientation",!isScreenOrientationPortrait());
		bundle.putString("qihoo_user_id", qihooPayInfo.getQihooUserId());
		bundle.putString("amount", qihooPayInfo.getMoneyAmount());
		bundle.putString("product_name", qihooPayInfo.getProductName());
		bundle.putString("product_id", qihooPayInfo.getProductId());
		bundle.putString("notify_uri", qihooPayInfo.getNotifyUri());
		bundle.putString("app_name", qihooPayInfo.getAppName());
		bundle.putString("app_user_name", qihooPayInfo.getAppUserName());
		bundle.putString("app_user_id",qihooPayInfo.getAppUserId());
		bundle.putString("app_order_id", qihooPayInfo.getAppOrderId());
		bundle.putInt("function_code", 1025);
		Class<?> containerActivity = null;
		try {
			containerActivity = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		Intent intent = new Intent(activity, containerActivity);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Returns null when there is nothing to pay here: after reporting the failure to the game
	 * when any step throws, or after handing off to Pay.noGetPaycodeIteratePay when the paycode
	 * has no product id, price or name configured.
	 */
	private QihooPayInfo getQihooPay(String paycode) {
		QihooPayInfo qihooPay = null;
		try {
			Properties qihooProper = TelroDorService.getProperties(activity, "QihooPaycode.properties", "Qihoo");
			// Turning the value back into ISO-8859-1 bytes and decoding them as UTF-8 restores
			// UTF-8 text that was read one byte per char; productName gets the same treatment.
			String appName = new String(qihooProper.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8");
			// Per-product keys are the paycode plus a suffix, so paycode "A1" reads A1_productId,
			// A1_productPrice and A1_productName.
			String productId = qihooProper.getProperty(paycode + "_productId", "");
			String productPrice = qihooProper.getProperty(paycode + "_productPrice", "");
			String productName = new String(qihooProper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			
			// The paycode counts as unconfigured only when all three values are empty. If even one
			// is set, payment goes ahead and the others stay empty strings.
			if ("".equals(productId) && "".equals(productPrice) && "".equals(productName)) {
				Pay.noGetPaycodeIteratePay(paycode);
			} else {
				Pay.setRealCode(productId);
				Pay.setPrice(productPrice);
				// With no stored user info, id and name stay null and go into the pay info as
				// null. The same id fills both the Qihoo user id and the app user id.
				QihooUserInfo qihooUserInfo = Qihoo.getInstance().getmQihooUserInfo();
				String id = null;
				if (qihooUserInfo != null) {
					id = qihooUserInfo.getId();
				}
				String name = null;
				if (qihooUserInfo != null) {
					name = qihooUserInfo.getName();
				}
				String notifyUri = "http://callback.example:8080/Qihoo/PayCallback";
				qihooPay = new QihooPayInfo();
				qihooPay.setAppName(appName);
				qihooPay.setProductId(productId);
				qihooPay.setMoneyAmount(productPrice);
				qihooPay.setProductName(productName);
				qihooPay.setExchangeRate("1");
				qihooPay.setQihooUserId(id);
				qihooPay.setAppUserId(id);
				qihooPay.setAppUserName(name);
				qihooPay.setNotifyUri(notifyUri);
				// A random UUID without its four hyphens gives a 32-character hex id, and Pay and
				// the pay info both get this same value.
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				// 设置唯一订单号
				Pay.setOrderId(orderId);
				qihooPay.setAppOrderId(orderId);
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			// Reports state 2 to the game callback with the paycode and an empty order id, because
			// no order id exists for a failed lookup.
			Qihoo.getInstance().getSgCallback().telrodorCallback(2, paycode, "", "获取支付信息失败!");
			return null;
		}
		return qihooPay;
	}
	
	public QihooPayInfo getQihooPayInfo(boolean isFixed, String paycode) {
		QihooPayInfo qihooPayInfo = null;
		if (isFixed) {
			qihooPayInfo = getQihooPay(paycode);
		} else {
			qihooPayInfo = getQihooPay(paycode);
		}
		return qihooPayInfo;	
	}

	/**
	 * Returns null if ContainerActivity cannot be loaded, whereas getPayIntent throws in that
	 * case. After the orientation and function code, every option extra is false.
	 */
	public Intent getLoginIntent() {
		Intent intent = null;
		try {
			Class<?> containerActivity = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
			intent = new Intent(activity, containerActivity);
			intent.putExtra("screen_orientation",!isScreenOrientationPortrait());
			intent.putExtra("function_code",257);
			intent.putExtra("login_show_close_icon", false);
			intent.putExtra("support_offline", false);
			intent.putExtra("show_autologin_switch", false);
			intent.putExtra("hide_wellcom", false);
			intent.putExtra("autologin_noui", false);
			intent.putExtra("show_dlg_on_failed_autologin", false);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return intent;
	}

	/**
	 * No component or action is set on this intent. The orientation comes from shareInfo, not from
	 * the activity. Background, picture and icon are added only when non-empty, while title and
	 * description are always put.
	 */
	public Intent getShareIntent(ShareInfo shareInfo) {
		Intent intent = new Intent();
		intent.putExtra("function_code",2069);
		intent.putExtra("screen_orientation", shareInfo.isLandScape());
		if (!TextUtils.isEmpty(shareInfo.getUibg())) {
			intent.putExtra("ui_background_pictrue", shareInfo.getUibg());
		}
		intent.putExtra("share_title", shareInfo.getTitle());
		intent.putExtra("share_desc", shareInfo.getDesc());
		if (!TextUtils.isEmpty(shareInfo.getPicture())) {
			intent.putExtra("share_pic", shareInfo.getPicture());
		}
		if (!TextUtils.isEmpty(shareInfo.getIcon())) {
			intent.putExtra("share_icon", shareInfo.getIcon());
		}
		return intent;
	}

	public boolean isScreenOrientationPortrait() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
}
