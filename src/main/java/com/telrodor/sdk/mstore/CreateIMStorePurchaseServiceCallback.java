/*
 * Builds at run time, or reuses from a cached file, a class that extends the store's
 * IMStorePurchaseServiceCallback$Stub and forwards its two purchase callbacks to the
 * MStoreCallback singleton. The source of the constructor and of each method is assembled as text
 * by the private helpers, handed to DexCreater, compiled into a dex file under the given directory
 * and then loaded, so the store's binder interface is never referenced at compile time.
 */
package com.telrodor.sdk.mstore;

import android.app.Activity;

import com.telrodor.integration.DexCreater;

import java.io.File;

public class CreateIMStorePurchaseServiceCallback{
	private Activity activity;
	private String path;

	public CreateIMStorePurchaseServiceCallback(Activity activity,String path) {
		this.activity = activity;
		this.path=path;
	}
	
	/**
	 * Returns the loaded class: the source is only fed to DexCreater and compiled when the dex
	 * file is absent, so once the file exists any edit to the generated source has no effect until
	 * that file is deleted; either way loadDex reads the same file path.
	 */
	public Class<?> generateIMStorePurchaseServiceCallback() throws Exception {
		File dexFile = new File(path,"MStorePurchaseServiceCallback.dex");
		DexCreater mStoreCallbackDexCreater = new DexCreater(activity,"MStorePurchaseServiceCallback",getImportPackage());
		if(! dexFile.exists()){
			mStoreCallbackDexCreater.setSuperclass("com.meizu.interfaces.IMStorePurchaseServiceCallback$Stub");
			mStoreCallbackDexCreater.createConstructor(getConstructorSrc());
			mStoreCallbackDexCreater.createMethod(getTransactionFailMethodSrc());
			mStoreCallbackDexCreater.createMethod(getTransactionSuccessMethodSrc());
			
			// createDex writes into path, which is where dexFile points, so the following loadDex
			// finds the freshly built file.
			mStoreCallbackDexCreater.createDex(path);
		}
		return mStoreCallbackDexCreater.loadDex(dexFile);
	}

	private String[] getImportPackage(){
		String[]importPackage={
				"android.util.Log",
				"com.telrodor.sdk.mstore.MStoreCallback"
		};
		return importPackage;
	}
	
	/**
	 * An empty no-argument constructor, which MStore needs because it instantiates the class with
	 * newInstance().
	 */
	private String getConstructorSrc() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("public MStorePurchaseServiceCallback() {\n");
		sb.append("}\n");
		
		return sb.toString();
	}
	
	/**
	 * Generated failure handler: logs the call, then passes every argument unchanged to
	 * MStoreCallback.transactionFail, which is why that method's parameter list must match this
	 * one.
	 */
	private String getTransactionFailMethodSrc(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("public void transactionFail(int errorCode, java.lang.String errorMsg, java.lang.String packageName, java.lang.String productIdentify, java.lang.String orderNum) throws android.os.RemoteException {\n");
		sb.append("    android.util.Log.i(\"TelroDorSDK\", \"Invoke MStorePurchaseServiceCallback.transactionFail()\");\n");
		sb.append("    com.telrodor.sdk.mstore.MStoreCallback.getInstance().transactionFail(errorCode,errorMsg,packageName,productIdentify,orderNum);\n");
		sb.append("}\n");
		
		return sb.toString();
	}
	private String getTransactionSuccessMethodSrc(){
		StringBuilder sb = new StringBuilder();

		sb.append("public void transactionSuccess(int result, java.lang.String license, java.lang.String packageName, java.lang.String productIdentify, java.lang.String orderNum) throws android.os.RemoteException {\n");
		sb.append("    android.util.Log.i(\"TelroDorSDK\", \"Invoke MStorePurchaseServiceCallback.transactionSuccess()\");\n");
		sb.append("    com.telrodor.sdk.mstore.MStoreCallback.getInstance().transactionSuccess(result,license,packageName,productIdentify,orderNum);\n");
		sb.append("}\n");

		return sb.toString();
	}
}
