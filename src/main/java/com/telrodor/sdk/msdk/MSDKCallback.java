/*
 * Receives payment results and login requests from the payment library through a singleton whose
 * game callback is stored by init, which MSDK.init calls. UnipayNeedLogin starts MSDK.login, and a
 * successful login leads back to MSDK.pay. UnipayCallBack reads the response fields by reflection
 * and logs them, reports the charge to PluginController with the order id and price that Pay
 * holds, and then passes the outcome to the game callback.
 */
package com.telrodor.sdk.msdk;

import android.os.RemoteException;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class MSDKCallback {

    private static MSDKCallback msdkCallback;

    /**
     * Null until init runs; UnipayCallBack calls it without a check, so init must come first.
     */
    private TelroDorCallback sgCallback;
    
    public synchronized static MSDKCallback getInstance() {
        if (msdkCallback == null) {
            msdkCallback = new MSDKCallback();
        }
        return msdkCallback;
    }

    private MSDKCallback() {
    }

    
    public void init(TelroDorCallback sgCallback) {
        this.sgCallback = sgCallback;
    }

    public void UnipayNeedLogin() throws RemoteException {
        MSDK.getInstance().login();
    }

    /**
     * The result defaults to 2 with a null result state; only resultCode 0 together with payState 0
     * gives 1. A reflection failure still reports 2.
     */
    public void UnipayCallBack(Object response) throws RemoteException {
        int payResult = 2;
        Integer pluginxResultState = null;
        String msg = null;
        
        try {
            Class<?> unipayResponse = Class.forName("com.tencent.unipay.plugsdk.UnipayResponse");
            
            // The fields are read in turn, and if one is missing the rest are skipped; msg stays
            // null when the failure comes before resultMsg, and the defaults are reported.
            int resultCode = unipayResponse.getDeclaredField("resultCode").getInt(response);
            int payChannel = unipayResponse.getDeclaredField("payChannel").getInt(response);
            int payState = unipayResponse.getDeclaredField("payState").getInt(response);
            int provideState = unipayResponse.getDeclaredField("provideState").getInt(response);
            
            String extendInfo = (String) unipayResponse.getDeclaredField("extendInfo").get(response);
            msg = (String) unipayResponse.getDeclaredField("resultMsg").get(response);

            Logger.i("TelroDorSDK", "MSDKCallback.UnipayCallBack() -> UnipayCallBack "
                    + "\n\nresultCode = " + resultCode + "\n" + "payChannel = " + payChannel
                    + "\n" + "payState = " + payState + "\n" + "providerState = " + provideState
                    + "\n" + "savetype = " + extendInfo + "\n" + "resultMsg = " + msg);
            
            // Only resultCode and payState decide success; payChannel, provideState and extendInfo
            // are only logged.
            if (resultCode == 0 && payState == 0) {
                payResult = 1;
                pluginxResultState = 88888888;
            }
        } catch (Exception e) {
            TelrodorUtils.printExceptionLog(e);
        }
        // These two calls sit outside the try, so they run after a reflection failure too; with a
        // price of 600 the second argument is "q_price_600".
        PluginController.charge(Pay.getOrderId(), "q_price_" + Pay.getPrice(), "", pluginxResultState);
        sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), msg);
    }
}
