/*
 * Singleton that receives purchase results forwarded by the generated store callback and turns
 * them into SDK results. init supplies the activity and the TelroDorCallback, and MStore supplies
 * the service proxy via setPurchaseService; both must be set before a transaction callback
 * arrives. Each result removes the finished order from the service, records a charge with
 * PluginController and notifies the caller.
 */
package com.telrodor.sdk.mstore;

import android.app.Activity;
import android.os.RemoteException;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class MStoreCallback {
	private Activity activity;
	private TelroDorCallback sgCallback;
	private Object mPurchaseService;
	private final int RESULT_CODE_RESTORED=-2;
	
	private static MStoreCallback mstoreCallback;
	
	public static synchronized MStoreCallback getInstance() {
		if (mstoreCallback == null) {
			mstoreCallback = new MStoreCallback();
		}
		return mstoreCallback;
	}
	
	private MStoreCallback() {
		
	}
	
	public void setPurchaseService(Object service){
		this.mPurchaseService=service;
	}
	
	public void init(Activity activity, TelroDorCallback sgCallback){
		this.activity=activity;
		this.sgCallback = sgCallback;
	}
	
	/**
	 * On failure, removes the order from the service, records the charge with the store's
	 * errorCode as its state and the tag "l_" plus the real code, then reports result 2 with the
	 * error message.
	 */
	public void transactionFail(int errorCode, String errorMsg,
			String packageName, String productIdentify, String orderNum) throws RemoteException{
		Logger.i("TelroDorSDK", "MStoreCallback -> errorMsg:"+errorMsg);
		PluginUtils.invokeMethod(activity.getClassLoader(),
				"com.meizu.interfaces.IMStorePurchaseService",
				"removeBusiness", mPurchaseService,
				new Class[] {String.class},new Object[]{orderNum});
		PluginController.charge(Pay.getOrderId(), "l_"+Pay.getRealCode(), "", errorCode);
		sgCallback.telrodorCallback(
				2,Pay.getPayCode(),Pay.getOrderId(),errorMsg);
	}
	
	/**
	 * On success, follows the same steps as a failure, but the charge state is 88888888 and the
	 * caller gets result 1 with the license string in place of a message.
	 */
	public void transactionSuccess(int result, String license,
			String packageName, String productIdentify, String orderNum) throws RemoteException{
		PluginUtils.invokeMethod(activity.getClassLoader(),
				"com.meizu.interfaces.IMStorePurchaseService",
				"removeBusiness", mPurchaseService,
				new Class[] {String.class},new Object[]{orderNum});
		PluginController.charge(Pay.getOrderId(), "l_"+Pay.getRealCode(), "", 88888888);
		sgCallback.telrodorCallback(
				1,Pay.getPayCode(), Pay.getOrderId(), license);
	}
}
