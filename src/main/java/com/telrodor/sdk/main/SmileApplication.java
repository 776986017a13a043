/*
 * Sets up the bundled payment SDKs and one statistics SDK through reflection while the app process
 * starts. Android calls attachBaseContext before onCreate, so the MM dex install and the Wandoujia
 * plugin setup run first, then onCreate handles the rest in a fixed order and ends with
 * initStatsSDK. Each block runs only when InitHandler.sdk returns true for its SDK number with
 * POSITION_APPLICATION. Keys come from per-SDK properties files read through
 * TelroDorService.getProperties, and exceptions caught by a block's try are logged with
 * TelrodorUtils.printExceptionLog before setup goes on to the next SDK.
 */
package com.telrodor.sdk.main;

import android.app.Application;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.InitHandler;
import com.telrodor.sdk.mario.Mario;
import com.telrodor.statistics.kugou.Kugou;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * 在Application中对各支付SDK进行提前初始化（通过反射调用）
 */
public class SmileApplication extends Application {

	@Override
	public void onCreate() {
		// Application's own setup finishes before any SDK is touched.
		super.onCreate();
		
		// 渠道号初始化
		ChammdBean.initChammd(this);

		// 提前加载本地库
		if (InitHandler.sdk(1, InitHandler.POSITION_APPLICATION)) {
			System.loadLibrary("megjb");
		}
		
		// 联通沃商店初始化SDK
		if (InitHandler.sdk(2, InitHandler.POSITION_APPLICATION)) {
			try {
				// Null parameter types and arguments select the no-argument static getInstances;
				// its result is the receiver for initSDK below.
				Object instance = PluginUtils.invokeStaticMethod(getClassLoader(), "com.unicom.dcLoader.Utils", "getInstances", null, null);

				WoStoreHandler woStoreHandler = new WoStoreHandler();
				
				// The nested listener interface is looked up by its binary name with '$';
				// Class.forName is what throws the checked ClassNotFoundException caught below.
				Class<?> listenerType = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
				
				// A dynamic proxy implements the SDK's listener interface without a compile-time
				// dependency on it, and every call on the proxy goes to WoStoreHandler.
				Object unipayPayResultListener = Proxy.newProxyInstance(getClassLoader(), new Class[] { listenerType }, woStoreHandler);
		        
				// The parameter types must match initSDK's declared signature (Context, listener
				// interface) for the reflective lookup to find it.
				PluginUtils.invokeMethod(getClassLoader(), "com.unicom.dcLoader.Utils", "initSDK", instance, new Class[]{Context.class, listenerType}, new Object[]{getApplicationContext(), unipayPayResultListener});
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}

		// PayApplication初始化
		if (InitHandler.sdk(6, InitHandler.POSITION_APPLICATION) || InitHandler.sdk(10, InitHandler.POSITION_APPLICATION)) {
			try {
				// Class.forName resolves through this class's loader, and newInstance needs a
				// no-argument constructor.
				Object payApplication = Class.forName("com.lyhtgh.pay.application.PayApplication").newInstance();
				
				// The fresh instance's method "a" receives the application context.
				PluginUtils.invokeMethod(getClassLoader(), "com.lyhtgh.pay.application.PayApplication", "a", payApplication, new Class[] { Context.class }, new Object[] { getApplicationContext() });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		
		// EpsApplication初始化
		if (InitHandler.sdk(13, InitHandler.POSITION_APPLICATION)) {
			try {
				Object epsApplication = Class.forName("com.skymobi.pay.sdk.normal.zimon.EpsApplication").newInstance();
				
				// onStart runs on a fresh instance with the application context.
				PluginUtils.invokeMethod(getClassLoader(), "com.skymobi.pay.sdk.normal.zimon.EpsApplication", "onStart", epsApplication, new Class[] { Context.class }, new Object[] { getApplicationContext() });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		
		// 小米初始化SDK获得CP id和key
		if (InitHandler.sdk(14, InitHandler.POSITION_APPLICATION)) {
			// Properties.getProperty returns null for a missing key, so appId or appKey can be
			// null here.
			Properties properties = TelroDorService.getProperties(this, "MigamePaycode.properties", "Migame");
			String appId = properties.getProperty("appId"); // CP ID
			String appKey = properties.getProperty("appKey"); // CP KEY

			try {
				Class<?> miAppInfoClassType = Class.forName("com.xiaomi.gamecenter.sdk.entry.MiAppInfo");
				Object miAppInfo = miAppInfoClassType.newInstance();
				
				PluginUtils.invokeMethod(getClassLoader(), "com.xiaomi.gamecenter.sdk.entry.MiAppInfo", "setAppId", miAppInfo, new Class[] { String.class }, new Object[] { appId });
				PluginUtils.invokeMethod(getClassLoader(), "com.xiaomi.gamecenter.sdk.entry.MiAppInfo", "setAppKey", miAppInfo, new Class[] { String.class }, new Object[] { appKey });
				
				// The Class object from the earlier forName is used as the parameter type so the
				// static Init(Context, MiAppInfo) method is found.
				PluginUtils.invokeStaticMethod(getClassLoader(), "com.xiaomi.gamecenter.sdk.MiCommplatform", "Init", new Class[] { Context.class, miAppInfoClassType }, new Object[] { getApplicationContext(), miAppInfo });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		
		// UCSDK初始化
		if (InitHandler.sdk(15, InitHandler.POSITION_APPLICATION)) {
			// UC将SDKCore的初始化放在Application中
			PluginUtils.invokeStaticMethod(getClassLoader(), "cn.uc.paysdk.SDKCore", "registerEnvironment", new Class[] { Application.class }, new Object[] { this });
		}
		
		// Ehoo SDK初始化
		if (InitHandler.sdk(18, InitHandler.POSITION_APPLICATION)) {
			try {
				// loadLib runs before the second call, and both receive this Application as the
				// Context.
				PluginUtils.invokeStaticMethod(getClassLoader(), "com.ehoo.Ehoo", "loadLib", new Class[] { Context.class }, new Object[] { this });
				PluginUtils.invokeStaticMethod(getClassLoader(), "com.ehoo.break", "b", new Class[] { Context.class }, new Object[] { this });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		
		// 豌豆荚SDK初始化
		if (InitHandler.sdk(23, InitHandler.POSITION_APPLICATION)) {
			Properties properties = TelroDorService.getProperties(this, "MarioPaycode.properties", "Mario");
			// Parsed to long because the Builder constructor below takes a primitive long.
			long appKey =  Long.parseLong(properties.getProperty("appKey"));
			String securityKey = properties.getProperty("securityKey");
			
			try {
				Class<?> builderClassType = Class.forName("com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi$Builder");
				// getConstructor needs long.class, not Long.class, to match the primitive
				// parameter; newInstance unboxes the autoboxed appKey.
				Constructor<?> builderConstructor = builderClassType.getConstructor(Context.class, long.class, String.class);
				Object builder = builderConstructor.newInstance(this, appKey, securityKey);

				// create() with no arguments builds the WandouGamesApi from the builder.
				Object wandouGamesApi = PluginUtils.invokeMethod(getClassLoader(), "com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi$Builder", "create", builder, null, null);
				PluginUtils.invokeMethod(getClassLoader(), "com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi", "setLogEnabled", wandouGamesApi, new Class[] { boolean.class }, new Object[] { true });
				
				// Stored on the Mario singleton so other Wandoujia code can reach the same API
				// object.
				Mario.getInstance().setWandouGamesApi(wandouGamesApi);
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		
		// 金立SDK初始化
		if (InitHandler.sdk(28, InitHandler.POSITION_APPLICATION)) {
			try {
				Properties properties = TelroDorService.getProperties(this, "AmigoPaycode.properties", "Amigo");
				// Missing keys default to empty strings, so the AppInfo setters never receive
				// null.
				String apiKey = properties.getProperty("apiKey", "");
				String privateKey = properties.getProperty("privateKey", "");
				
				Class<?> appInfoType = Class.forName("com.gionee.game.offlinesdk.AppInfo");
				Object appInfo = appInfoType.getDeclaredConstructor().newInstance();
				
				PluginUtils.invokeMethod(getClassLoader(), "com.gionee.game.offlinesdk.AppInfo", "setApiKey", appInfo, new Class[] { String.class }, new Object[] { apiKey });
				PluginUtils.invokeMethod(getClassLoader(), "com.gionee.game.offlinesdk.AppInfo", "setPrivateKey", appInfo, new Class[] { String.class }, new Object[] { privateKey });
				// The AppInfo Class object from forName serves as the parameter type for looking
				// up the static init method.
				PluginUtils.invokeStaticMethod(getClassLoader(), "com.gionee.game.offlinesdk.GamePlatform", "init", new Class[] { Context.class, appInfoType }, new Object[] { getApplicationContext(), appInfo });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		
		// 统计SDK初始化
		initStatsSDK();
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		// Must come first: until the base context is attached, Application's getClassLoader and
		// the property reads below have no context to delegate to.
		super.attachBaseContext(base);

		// This runs before onCreate's own initChammd call, so channel setup happens here ahead of
		// the MM and Wandoujia checks.
		ChammdBean.initChammd(this);

		// MM计费：读取受保护jar的名称并通过DexHelper安装
		if (InitHandler.sdk(0, InitHandler.POSITION_APPLICATION)) {
			// The default jar name is used when MMPaycode.properties has no protectedJar entry.
			String protectedJar = TelroDorService.getProperties(this, "MMPaycode.properties", "MM").getProperty("protectedJar", "mmbilling.3.1.8.jar.protected.jar");
	
			// The DexHelper class is looked up through the base context's class loader and
			// receives this Application and the jar name.
			PluginUtils.invokeStaticMethod(base.getClassLoader(), "com.secneo.sdkp.DexHelper", "install", new Class[] { Application.class, String.class }, new Object[] { this, protectedJar });
		}
		
		// 豌豆荚插件初始化
		if (InitHandler.sdk(23, InitHandler.POSITION_APPLICATION)) {
			Properties properties = TelroDorService.getProperties(this, "MarioPaycode.properties", "Mario");
			long appKey =  Long.parseLong(properties.getProperty("appKey"));
			String securityKey = properties.getProperty("securityKey");
			
			try {
				// The plugin is set up with the raw base context here, before onCreate builds the
				// WandouGamesApi from the same appKey and securityKey.
				PluginUtils.invokeStaticMethod(getClassLoader(), "com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi", "initPlugin", new Class[] { Context.class, long.class, String.class }, new Object[] { base, appKey, securityKey });
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
	
	/**
	 * 初始化统计SDK
	 */
	private void initStatsSDK() {
		// 酷狗Android SDK初始化
		if (InitHandler.statsSDK("Kugou", InitHandler.POSITION_APPLICATION)) {
			// Statistics SDKs are gated by name through statsSDK rather than by number.
			Kugou.getInstance().initApplication(this);
		}
	}
	
	/**
	 * <p>
	 * 联通沃商店SDK的CallBack接口未实现，所有回调均忽略
	 * </p>
	 */
	private class WoStoreHandler implements InvocationHandler {
	
		/**
		 * The proxy, method and arguments are not inspected, and null is returned for every call.
		 */
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			return null;
		}
	
	}
	
}
