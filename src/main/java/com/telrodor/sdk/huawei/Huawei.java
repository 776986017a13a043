/*
 * Huawei is a singleton that drives the Huawei game box and pay SDKs by reflection. init stores
 * the activity and callback, fetches the BuoyOpenSDK instance at once, and starts a HuaweiReqTask.
 * That task's delegate later calls OpenSDK.init with app_id, pay_id, the buoy secret and a proxied
 * UserInfo. pay looks up the product for a pay code in HuaweiPaycode.properties and hands it to
 * HuaweiGameBoxUtil.startPay with a proxied IPayHandler. The lifecycle methods show, hide and
 * release the buoy windows on buoyOpenSDK, so they need init to have run first.
 */
package com.telrodor.sdk.huawei;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class Huawei {

	private Object buoyOpenSDK;
	private Activity activity;
	private TelroDorCallback sgCallback;

	/**
	 * Holds the value returned by OpenSDK.init, and is set only once the request task's delegate
	 * has run.
	 */
	private int retCode;

	private static Huawei huawei;

	public synchronized static Huawei getInstance() {
		if (null == huawei) {
			huawei = new Huawei();
		}
		return huawei;
	}

	private Huawei() {
		
	}
	
	public Object getInstanceDefaultSdk(){
		return buoyOpenSDK;
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param sgCallback
	 */
	public void init(Activity activity,TelroDorCallback sgCallback) {

		this.activity = activity;
		this.sgCallback = sgCallback;

		loginInit();

	}
	
	/**
	 * 渠道商登录初始化
	 */
	private void loginInit(){
		Properties appInfo = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "Huawei");
		String getBuoyPrivateUrl = appInfo.getProperty("getBuoyPrivate");
		final String privateKeyCons = appInfo.getProperty("privateKeyCons");

		// The buoy instance is fetched synchronously here, so the onResume, onPause and onDestroy
		// methods can use it as soon as init returns, even if the task's delegate has not run yet.
		buoyOpenSDK = PluginUtils.invokeStaticMethod(activity.getClassLoader(),
				"com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK", "getIntance",
				null, null);
				
		// The delegate runs only when HuaweiReqTask calls it back; getBuoyPrivateUrl is given as
		// the task's last argument.
		HuaweiReqTask getBuoyPrivate = new HuaweiReqTask(new HuaweiReqTask.Delegate() {
			@Override
			public void execute(String param) {
				try {
					Properties appInfo = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "Huawei");
					String app_id = appInfo.getProperty("app_id", "");
					Log.i("Huawei","app_id"+app_id);
					String pay_id = appInfo.getProperty("pay_id", "");
					Log.i("Huawei","cp_id"+pay_id);
					// privateKeyCons is written into HuaweiGlobalParam.BUO_SECRET as well as
					// passed to OpenSDK.init, so any reader of that field sees the same secret.
					String buoySecret = HuaweiGlobalParam.BUO_SECRET = privateKeyCons;
					InvocationHandler huaweiUserInfoInvocationHandler = new HuaweiUserInfoProxy(sgCallback, activity);
					Class<?> userInfoClassType = Class.forName("com.huawei.gamebox.buoy.sdk.inter.UserInfo");
					Object huaweiUserInfoProxy = Proxy.newProxyInstance(
							activity.getClassLoader(), new Class<?>[] { userInfoClassType },
							huaweiUserInfoInvocationHandler);

					// Failures here, such as a missing UserInfo class, are caught and logged and
					// leave retCode unchanged.
					retCode = (Integer) PluginUtils.invokeStaticMethod(
							activity.getClassLoader(), "com.huawei.opensdk.OpenSDK",
							"init",
							new Class[] { Activity.class, String.class, String.class, String.class,
									userInfoClassType },
							new Object[] { activity, app_id, pay_id, buoySecret, huaweiUserInfoProxy });
					Logger.d("TelroDorSDK", "Huawei.init() -> Finish.");
				} catch (Exception e) {
					Logger.e("TelroDorSDK", "Huawei.init() -> Error.");
					TelrodorUtils.printExceptionLog(e);
				}
			}
		}, null, getBuoyPrivateUrl);
		getBuoyPrivate.execute();
	}

	/**
	 * 支付
	 * 
	 * @param payCode
	 */
	public void pay(String payCode) {

		try {
			InvocationHandler huaweiCallback = new HuaweiPayHandlerCallback(activity, sgCallback, payCode);
			Class<?> iPayHandlerClassType = Class.forName("com.android.huawei.pay.plugin.IPayHandler");
			Object iPayHandler = Proxy.newProxyInstance(
					activity.getClassLoader(), new Class<?>[] { iPayHandlerClassType },
					huaweiCallback);
			Properties appInfo = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "Huawei");
			// Each value's ISO-8859-1 bytes are reread as UTF-8, which recovers UTF-8 text from a
			// file loaded one byte per character; a missing key gives "" either way.
			String productName = new String(appInfo.getProperty(payCode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			String price = appInfo.getProperty(payCode + "_productPrice", "");
			String productDesc = new String(appInfo.getProperty(payCode + "_productDesc", "").getBytes("ISO-8859-1"), "UTF-8");
			// Keeps all 32 hex digits of the hyphen-free UUID, whereas Ehoo keeps only 20.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			// The pay code counts as unknown only when name, price and description are all empty;
			// a code with just a price set still goes to startPay.
			if ("".equals(productName) && "".equals(price) && "".equals(productDesc)) {
				Pay.noGetPaycodeIteratePay(payCode);
			} else {
				Pay.setPrice(price);
				Pay.setOrderId(orderId);
				// hh is the 12-hour hour, 01 to 12, with no AM/PM field, and the milliseconds
				// follow; all digits use Locale.US.
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.US);
				String requestId = dateFormat.format(new Date());
				
				HuaweiGameBoxUtil.startPay(activity,price, productName, productDesc, requestId, iPayHandler);
				Logger.d("TelroDorSDK", "Huawei.pay() -> Finish.");
			}
		} catch (Exception e) {
			Logger.e("TelroDorSDK", "Hauwei.pay() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}
	
	/**
	 * 当Activity执行onResume方法的时候
	 */
	public void huaweiOnResume(){
		PluginUtils.invokeMethod(activity.getClassLoader(),
				"com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK", "showSmallWindow",
				buoyOpenSDK, new Class<?>[] { Context.class },
				new Object[] { activity });
	}

	/**
	 * 当Activity执行onPause方法的时候
	 */
	public void huaweiOnPause(){
		PluginUtils.invokeMethod(activity.getClassLoader(),
				"com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK", "hideSmallWindow",
				buoyOpenSDK, new Class<?>[] { Context.class },
				new Object[] { activity });

		PluginUtils.invokeMethod(activity.getClassLoader(),
				"com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK", "hideBigWindow",
				buoyOpenSDK, new Class<?>[] { Context.class },
				new Object[] { activity });
	}
	
	/**
	 * 当Activity执行onDestroy方法的时候
	 */
	public void huaweiOnDestroy(){
		// Resources are released only when this activity is the task root, so destroying a
		// non-root activity leaves the buoy and HwID resources in place.
		if (activity.isTaskRoot()) {
			PluginUtils.invokeStaticMethod(activity.getClassLoader(),
					"com.huawei.hwid.openapi.OpenHwID", "releaseResouce",
					null, null);

			PluginUtils.invokeMethod(activity.getClassLoader(),
					"com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK", "destroy",
					buoyOpenSDK, new Class<?>[] { Context.class },
					new Object[] { activity });
		}
	}

}
