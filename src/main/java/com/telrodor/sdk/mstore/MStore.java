/*
 * Connects the SDK's pay flow to the store's purchase service over a bound Android service, using
 * only reflection and a runtime-generated callback class. init generates and instantiates the
 * callback, binds to the service, and hands the activity and result callback to MStoreCallback;
 * once the binding is up, the service proxy is shared with MStoreCallback and the callback is
 * registered as a purchase listener. pay maps a paycode to a store product code and starts a
 * purchase, and mStoreOnDestroy unregisters the listener and unbinds.
 */
package com.telrodor.sdk.mstore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.util.UUID;

public class MStore {
	private static MStore mStore;
	private Activity activity;
	/**
	 * Service proxy obtained from asInterface; it is null until the binding connects and again
	 * after a disconnect, and mStoreOnDestroy checks it.
	 */
	private Object mPurchaseService;
	/**
	 * Instance of the generated callback class, created in init before binding so it is available
	 * when onServiceConnected registers it.
	 */
	private Object mPurchaseCallback;

	public static synchronized MStore getInstance() {
		if (mStore == null) {
			mStore = new MStore();
		}
		return mStore;
	}

	private MStore() {
	}

	private ServiceConnection mPurchaseConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mPurchaseService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Converts the raw binder into the service interface through the Stub's static
			// asInterface, loading the class with the activity's class loader.
			mPurchaseService = PluginUtils.invokeStaticMethod(
					activity.getClassLoader(),
					"com.meizu.interfaces.IMStorePurchaseService$Stub",
					"asInterface", new Class[] {IBinder.class},
					new Object[] {service});
			// MStoreCallback needs the same proxy to call removeBusiness when a transaction ends.
			MStoreCallback.getInstance().setPurchaseService(mPurchaseService);
			try {
				Class<?> iMStorePurchaseServiceCallbackClassType = Class.forName("com.meizu.interfaces.IMStorePurchaseServiceCallback");
				PluginUtils.invokeMethod(activity.getClassLoader(),
						"com.meizu.interfaces.IMStorePurchaseService",
						"addPurchaseListener", mPurchaseService,
						new Class[]{String.class,iMStorePurchaseServiceCallbackClassType},
						new Object[] {
							activity.getApplication()	.getPackageName(), mPurchaseCallback
						});
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	};
	
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity=activity;
		try {
			// "MStore".substring(4) yields "re", so the dex cache directory is <filesDir>/re.
			String path = activity.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ "MStore".substring(4);
			CreateIMStorePurchaseServiceCallback createIMStorePurchaseServiceCallback=new CreateIMStorePurchaseServiceCallback(activity,path);
			
			
			Class<?> mStorePurchaseServiceCallbackClassType =createIMStorePurchaseServiceCallback.generateIMStorePurchaseServiceCallback();
			mPurchaseCallback = mStorePurchaseServiceCallbackClassType
					.newInstance();
			// Binds only when no proxy is held yet, so a repeated init while connected does not
			// bind a second time.
			if (mPurchaseService == null) {
				Class<?> iMStorePurchaseServiceClassType = Class
						.forName("com.meizu.interfaces.IMStorePurchaseService");
				Intent serviceIntent = new Intent();
				serviceIntent.setAction(iMStorePurchaseServiceClassType.getName());
				serviceIntent.setPackage("com.meizu.mstore");
				activity.bindService(serviceIntent, mPurchaseConnection,
						Context.BIND_AUTO_CREATE);
			}
			
			MStoreCallback.getInstance().init(activity, sgCallback);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * Looks up paycode in MStorePaycode.properties; an empty or missing mapping falls back to
	 * Pay.noGetPaycodeIteratePay, otherwise the real code and a new 32-character hex order id (a
	 * UUID with its dashes removed) are stored in Pay before purchaseProduct is invoked with the
	 * code, 1 and the app's package name.
	 */
	public void pay(String paycode) {
		
		
		String realCode = TelroDorService.getProperties(activity,
				"MStorePaycode.properties", "MStore").getProperty(paycode, "");
		if ("".equals(realCode)) {
			Pay.noGetPaycodeIteratePay(paycode);
		} else {
			Pay.setRealCode(realCode);
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);
			PluginUtils.invokeMethod(activity.getClassLoader(),"com.meizu.interfaces.IMStorePurchaseService","purchaseProduct",
					mPurchaseService,new Class[] {String.class,int.class,String.class}, new Object[] {realCode,1,activity.getApplication()
									.getPackageName()});
		}
	}
	
	/**
	 * Does nothing unless a service proxy is held, so it is skipped when the binding never
	 * connected or was lost; the listener is removed before unbinding while the proxy is still
	 * usable.
	 */
	public void mStoreOnDestroy(){

		if (mPurchaseService != null) {
			 try {
				Class<?> iMStorePurchaseServiceCallbackClassType = Class.forName("com.meizu.interfaces.IMStorePurchaseServiceCallback");
				PluginUtils.invokeMethod(activity.getClassLoader(),
						"com.meizu.interfaces.IMStorePurchaseService",
						"removePurchaseListener", mPurchaseService,
						new Class[] {String.class,iMStorePurchaseServiceCallbackClassType},
						new Object[] {
								activity.getApplication()
										.getPackageName(),
								mPurchaseCallback
		               });
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
			activity.unbindService(mPurchaseConnection);
		}
		
	}
}
