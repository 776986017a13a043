/*
 * Reads chammd.properties from the app's assets once and holds each value in a static string,
 * which the static getters return. Missing keys fall back to fixed defaults: "0" for the init
 * flags, "-1" for sdk, showExit and the default* keys. After loading, specialInitialization may
 * turn off one of initMM and initCmgame. initChammd must run before the getters, which return null
 * until it has completed a load.
 */
package com.telrodor.integration;

import android.content.Context;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取运行配置信息.
 * 
 */
public class ChammdBean {

	/**
	 * No instances; all state and access is static.
	 */
	private ChammdBean() {
	}

	/**
	 * Set even when loading throws, so a failed load is not retried. In that case no field is
	 * assigned, and every getter returns null.
	 */
	private static boolean isInit = false;

	private static String appid;
	private static String channel;
	private static String version;
	private static String sdk;
	private static String showExit;
	private static String showShare;
	private static String initMM;
	private static String initCmgame;
	private static String initWoStore;
	private static String initWoMusic;
	private static String initEgame;
	private static String initLyhtgh;
	private static String initWoPlus;
	private static String initWoPlusSMS;
	private static String initDnPay;
	private static String initJR;
	private static String initSG;
	private static String initWeChat;
	private static String initSky;
	private static String initMigame;
	private static String initUC;
	private static String initHuawei;
	private static String initQihoo;
	private static String initEhoo;
	private static String initJolo;
	private static String initMango;
	private static String initMStore;
	private static String initMario;
	private static String initMeitu;
	private static String initOPPO;
	private static String initMoe;
	private static String initMSDK;
	private static String initAlipay;
	private static String initAmigo;
	private static String initM4399;
	private static String initDKSingle;
	private static String initKugou;
	private static String defaultCMCC;
	private static String defaultUNICOM;
	private static String defaultTELECOM;
	private static String defaultOTHER;
	private static String specialInit;
	private static String initJesgoo;

	/**
	 * 初始化Channel信息，并根据SDK情况，初始化自定义支付方式.
	 * 
	 * @param c
	 *            上下文对象
	 */
	public static void initChammd(Context c) {
		if (!isInit) {
			try {
				Properties props = new Properties();
				// A missing asset makes open throw an IOException, which the catch below logs.
				InputStream is = c.getAssets().open("chammd.properties");
				props.load(is);
				is.close();
				// Flags are compared elsewhere with "1"; any other value, including the "0"
				// default, counts as off.
				appid = props.getProperty("appId", "000000000000000");
				channel = props.getProperty("channelId", "sg000000000000000");
				version = props.getProperty("version", "1.2.2");
				sdk = props.getProperty("sdk", "-1");
				specialInit = props.getProperty("specialInit", "0");
				showExit = props.getProperty("showExit", "-1");
				showShare = props.getProperty("showShare", "0");
				initMM = props.getProperty("initMM", "0");
				initCmgame = props.getProperty("initCmgame", "0");
				initWoStore = props.getProperty("initWoStore", "0");
				initWoMusic = props.getProperty("initWoMusic", "0");
				initEgame = props.getProperty("initEgame", "0");
				initLyhtgh = props.getProperty("initLyhtgh", "0");
				initWoPlus = props.getProperty("initWoPlus", "0");
				initWoPlusSMS = props.getProperty("initWoPlusSMS", "0");
				initDnPay = props.getProperty("initDnPay", "0");
				initJR = props.getProperty("initJR", "0");
				initSG = props.getProperty("initSG", "0");
				initWeChat = props.getProperty("initWeChat", "0");
				initSky = props.getProperty("initSky", "0");
				initMigame = props.getProperty("initMigame", "0");
				initUC = props.getProperty("initUC", "0");
				initHuawei = props.getProperty("initHuawei", "0");
				initQihoo = props.getProperty("initQihoo", "0");
				initEhoo = props.getProperty("initEhoo", "0");
				initJolo = props.getProperty("initJolo", "0");
				initMango = props.getProperty("initMango", "0");
				initMStore = props.getProperty("initMStore", "0");
				initMario = props.getProperty("initMario", "0");
				initMeitu = props.getProperty("initMeitu", "0");
				initOPPO = props.getProperty("initOPPO", "0");
				initMoe = props.getProperty("initMoe", "0");
				initMSDK = props.getProperty("initMSDK", "0");
				initAlipay = props.getProperty("initAlipay", "0");
				initAmigo = props.getProperty("initAmigo", "0");
				initM4399 = props.getProperty("initM4399", "0");
				
				// defaultCMCC is compared with "MM" and "Cmgame" in specialInitialization when the
				// current SDK flag is -1.
				defaultCMCC = props.getProperty("defaultCMCC", "-1");
				defaultUNICOM = props.getProperty("defaultUNICOM", "-1");
				defaultTELECOM = props.getProperty("defaultTELECOM", "-1");
				defaultOTHER = props.getProperty("defaultOTHER", "-1");
				
				initJesgoo = props.getProperty("initJesgoo", "0");
				initDKSingle = props.getProperty("initDKSingle", "0");
				initKugou = props.getProperty("initKugou","0");
				
				// Must follow the reads above, because it reads specialInit, initMM, initCmgame
				// and defaultCMCC and may overwrite the first two.
				specialInitialization(c);
			} catch (IOException e) {
				TelrodorUtils.printExceptionLog(e);
			}
			isInit = true;
		}
	}
	
	/**
	 * Acts only when specialInit is "1" and both initMM and initCmgame are "1", leaving at most
	 * one of them on. For example, with sdkFlag -1 and defaultCMCC "MM", initCmgame becomes "0",
	 * so CallbackHandler skips the Cmgame exit screen. With sdkFlag -1 and any other defaultCMCC,
	 * or with an sdkFlag other than 0, 1 or -1, both flags stay "1".
	 */
	private static void specialInitialization(Context context) {
		if ("1".equals(specialInit)) {
			// Queried only when specialInit is "1".
			int sdkFlag = PluginController.getInstance(context).getCurrentSDK();
			if ("1".equals(initMM) && "1".equals(initCmgame)) {
				switch (sdkFlag) {
				// sdkFlag 0 keeps MM and drops Cmgame; sdkFlag 1 does the reverse.
				case 0: initCmgame = "0"; break;
				case 1: initMM = "0"; break;
				case -1: 
					if ("MM".equals(defaultCMCC)) {
						initCmgame = "0";
					} 
					if ("Cmgame".equals(defaultCMCC)) {
						initMM = "0";
					}
					break;
				default: break;
				}
			}
		}
	}

	/**
	 * Each getter returns the raw string as loaded, or null before a load has succeeded.
	 */
	public static String getAppid() {
		return appid;
	}

	public static String getChannel() {
		return channel;
	}

	public static String getVersion() {
		return version;
	}

	public static String getSdk() {
		return sdk;
	}

	public static String getShowExit() {
		return showExit;
	}

	public static String getShowShare() {
		return showShare;
	}

	public static String getInitMM() {
		return initMM;
	}

	/**
	 * Reflects any change made by specialInitialization; CallbackHandler reads it when an exit is
	 * confirmed.
	 */
	public static String getInitCmgame() {
		return initCmgame;
	}

	public static String getInitWoStore() {
		return initWoStore;
	}

	public static String getInitWoMusic() {
		return initWoMusic;
	}

	public static String getInitEgame() {
		return initEgame;
	}

	public static String getInitLyhtgh() {
		return initLyhtgh;
	}

	public static String getInitWoPlus() {
		return initWoPlus;
	}

	public static String getInitWoPlusSMS() {
		return initWoPlusSMS;
	}

	public static String getInitDnPay() {
		return initDnPay;
	}

	public static String getInitJR() {
		return initJR;
	}

	public static String getInitSG() {
		return initSG;
	}

	public static String getInitWeChat() {
		return initWeChat;
	}

	public static String getInitSky() {
		return initSky;
	}

	public static String getInitMigame() {
		return initMigame;
	}

	public static String getInitUC() {
		return initUC;
	}

	public static String getInitHuawei() {
		return initHuawei;
	}

	public static String getInitQihoo() {
		return initQihoo;
	}

	public static String getInitEhoo() {
		return initEhoo;
	}

	public static String getInitJolo() {
		return initJolo;
	}

	public static String getInitMango() {
		return initMango;
	}

	public static String getInitMStore() {
		return initMStore;
	}

	public static String getInitMario() {
		return initMario;
	}

	public static String getInitMeitu() {
		return initMeitu;
	}

	public static String getInitOPPO() {
		return initOPPO;
	}

	public static String getInitMoe() {
		return initMoe;
	}

	public static String getInitMSDK() {
		return initMSDK;
	}

	public static String getInitAlipay() {
		return initAlipay;
	}

	public static String getInitAmigo() {
		return initAmigo;
	}

	public static String getInitM4399() {
		return initM4399;
	}

	/**
	 * Returns "-1" when the key is absent, not null, once loading has succeeded.
	 */
	public static String getDefaultCMCC() {
		return defaultCMCC;
	}

	public static String getDefaultUNICOM() {
		return defaultUNICOM;
	}

	public static String getDefaultTELECOM() {
		return defaultTELECOM;
	}

	public static String getDefaultOTHER() {
		return defaultOTHER;
	}

	public static String getInitJesgoo() {
		return initJesgoo;
	}

	public static String getInitDKSingle() {
		return initDKSingle;
	}

	/**
	 * Added after the other flags, it defaults to "0" like them.
	 */
	public static String getInitKugou() {
		return initKugou;
	}

}
