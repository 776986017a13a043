/*
 * Builds a class at runtime by passing Java source strings to DexCreater. The class extends the
 * SDK's IUnipayServiceCallBackPro stub, and its two methods log and forward to MSDKCallback's
 * singleton. The dex file is written under path once and reused on later calls, so edits to the
 * source strings take effect only after that file is removed.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

public class CreateIUnipayServiceCallBackPro {

	private Activity activity;
	private String path;

	public CreateIUnipayServiceCallBackPro(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	public Class<?> generateMSDKIUnipayServiceCallBackPro() throws Exception {

		String clsName = "MSDKIUnipayServiceCallBackPro";
		File dexFile = new File(path, clsName + ".dex");
		DexCreater unipayCallbackDexCreater = new DexCreater(activity, clsName, getImportPackage());

		// dex不存在时才生成
		if (!dexFile.exists()) {
			unipayCallbackDexCreater.setSuperclass("com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro$Stub");
			unipayCallbackDexCreater.createConstructor(getConstructorSrc());
			unipayCallbackDexCreater.createMethod(getUnipayNeedLoginSrc());
			unipayCallbackDexCreater.createMethod(getUnipayCallBackSrc());
			unipayCallbackDexCreater.createDex(path);
		}
        
		return unipayCallbackDexCreater.loadDex(dexFile);
	}

	// 获取需要import的包
	private String[] getImportPackage() {
		// These names are given to DexCreater as imports for the generated source; the method
		// bodies still use fully qualified names.
		String importPackage[] = { "android.util.Log", "com.telrodor.sdk.msdk.MSDKCallback" };
		return importPackage;
	}

	// 获取构造函数
	private String getConstructorSrc() {
		StringBuilder sb = new StringBuilder();
		sb.append("public MSDKIUnipayServiceCallBackPro() {\n");
		sb.append("}\n");
		return sb.toString();
	}

	private String getUnipayNeedLoginSrc() {
		StringBuilder sb = new StringBuilder();
		sb.append("public void UnipayNeedLogin() throws android.os.RemoteException {\n");
		sb.append("    android.util.Log.i(\"TelroDorSDK\", \"Invoke MSDKIUnipayServiceCallBackPro.UnipayNeedLogin()\");\n");
		sb.append("    com.telrodor.sdk.msdk.MSDKCallback.getInstance().UnipayNeedLogin();\n");
		sb.append("}\n");
		return sb.toString();
	}

	private String getUnipayCallBackSrc() {
		StringBuilder sb = new StringBuilder();
		// This signature must match the stub's interface method, including RemoteException, or the
		// generated class will not override it.
		sb.append("public void UnipayCallBack(com.tencent.unipay.plugsdk.UnipayResponse response) throws android.os.RemoteException {\n");
		sb.append("    android.util.Log.i(\"TelroDorSDK\", \"Invoke MSDKIUnipayServiceCallBackPro.UnipayCallBack()\");\n");
		sb.append("    com.telrodor.sdk.msdk.MSDKCallback.getInstance().UnipayCallBack(response);\n");
		sb.append("}\n");
		return sb.toString();
	}
	
}
