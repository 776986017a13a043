/*
 * Builds at run time, or reuses from a cached file, a subclass of the game center SDK's
 * GameCenterSettings, so that OPPO can construct settings without a compile-time dependency on
 * that SDK. The field declarations, a two-string constructor and two callback methods are given as
 * source text to DexCreater, which compiles them to a dex file under the given directory and loads
 * the class.
 */
package com.telrodor.sdk.oppo;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

public class CreateGameCenterSettings{
	private Activity activity;
	private String path;

	public CreateGameCenterSettings(Activity activity,String path) {
		this.activity = activity;
		this.path=path;
	}

	/**
	 * The source is only compiled when OPPOGameCenterSettings.dex is missing, so changes to the
	 * fields or methods below take effect only after the cached file is removed.
	 */
	public Class<?> generateGameCenterSettings() throws Exception {
		File dexFile = new File(path, "OPPOGameCenterSettings.dex");
		DexCreater gameCenterDexCreater = new DexCreater(activity,"OPPOGameCenterSettings",getImportPackage());
		if(! dexFile.exists()){
			gameCenterDexCreater.setSuperclass("com.nearme.gamecenter.open.api.GameCenterSettings");
			// These static fields hide the same-named fields of the base class; OPPO later sets
			// the base class's fields, not these.
			gameCenterDexCreater.createField("public static boolean isDebugModel = false;");
			gameCenterDexCreater.createField("public static boolean isOritationPort = false;");
			gameCenterDexCreater.createField("public static int request_time_out = 15000;");
			gameCenterDexCreater.createField("public static volatile boolean isNeedShowLoading = true;");
			gameCenterDexCreater.createField("public static boolean isNeedFullscreen = true;");
			gameCenterDexCreater.createField("public static boolean proInnerSwitcher = false;");
			gameCenterDexCreater.createField("public static java.lang.String rate = \"1000\";");
			
			
			gameCenterDexCreater.createConstructor(getConstructorSrc());
			gameCenterDexCreater.createMethod(getOnForceReLoginMethodSrc());
			gameCenterDexCreater.createMethod(getOnForceUpgradeCancelMethodSrc());
			
			gameCenterDexCreater.createDex(path);
		}
		
		
		return gameCenterDexCreater.loadDex(dexFile);
	}

	private String[] getImportPackage(){
		String[]importPackage={
				"android.util.Log"
		};
		return importPackage;
	}
	
	/**
	 * Forwards app_key and app_secret straight to the base class constructor; OPPO looks the
	 * constructor up by exactly these two String parameters.
	 */
	private String getConstructorSrc() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("public OPPOGameCenterSettings( java.lang.String app_key, java.lang.String app_secret) {\n");
		sb.append("\t\tsuper(app_key, app_secret);\n");
		sb.append("}\n");
		
		return sb.toString();
	}
	
	/**
	 * The generated forced re-login and forced upgrade-cancel handlers only write a log line.
	 */
	private String getOnForceReLoginMethodSrc(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("public void onForceReLogin() {\n");
		sb.append("    android.util.Log.i(\"Telrodor\", \"token过期导致登录失效\" );\n");
		sb.append("}\n");
		
		return sb.toString();
	}
	
	public String getOnForceUpgradeCancelMethodSrc(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("public void onForceUpgradeCancel() {\n");
		sb.append("    android.util.Log.i(\"Telrodor\", \"程序未更新\" );\n");
		sb.append("}\n");
		
		return sb.toString();
	}
}
