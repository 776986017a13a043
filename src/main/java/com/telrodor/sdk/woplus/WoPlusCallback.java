/*
 * Turns the WoPlus payment screen's result into a status for the client. A reported success is
 * accepted only once the returned JSON passes an RSA signature check, run by reflection against a
 * fixed public key. It reads the order id, real code and pay code from Pay, so WoPlus.pay must
 * have stored them before the screen opened.
 */
package com.telrodor.sdk.woplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class WoPlusCallback {

    // 用于校验服务端返回数据签名的RSA公钥
    private static final String WO_PLUS_RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB";

    private Context context;
    private TelroDorCallback sgCallback;
    
    public WoPlusCallback(Context context, TelroDorCallback sgCallback) {
        this.context = context;
        this.sgCallback = sgCallback;
    }
        
    /**
     * Status is 1 for a verified signature, 2 for a failed or thrown check, and 3 when the screen
     * reports failure or returns no data; other request codes report nothing.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        int payResult = 0;
        Integer pluginxResultState = null;
        String errorInfo = "";
        if (requestCode == 1000) {
            // A missing result extra defaults to 1, so only an explicit 0 reaches verification.
            if (data != null && data.getIntExtra("result", 1) == 0) {
                Bundle bundle = data.getExtras();
                String returnJson = bundle.getString("returnJson");
                String serverSignature = bundle.getString("serverSignature");
                // A null returnJson, or any exception from the reflective verify call, lands in
                // the catch as status 2.
                try {
                    byte[] json = returnJson.getBytes();
                    // 校验服务端返回数据
                    boolean sigFlag = (Boolean) PluginUtils.invokeStaticMethod(
                            context.getClassLoader(), "com.unicom.woopenoneway.utiltools.RSACoder", "verify",
                            new Class[]{ byte[].class, String.class, String.class },
                            new Object[]{ json, WO_PLUS_RSA_PUBLIC_KEY, serverSignature });
                    if (sigFlag) {
                        payResult = 1;
                        pluginxResultState = 88888888;  // PluginX提示计费成功的中转结果编码
                    } else {
                        payResult = 2;
                    }
                } catch (Exception e) {
                    TelrodorUtils.printExceptionLog(e);
                    payResult = 2;
                }
            } else {
                // Error text comes from the errorstr extra and is empty when no data came back.
                errorInfo = data == null ? "" : data.getStringExtra("errorstr");
                payResult = 3;
            }
            // PluginX中转计费响应
            PluginController.charge(Pay.getOrderId(), "7_" + Pay.getRealCode(), "", pluginxResultState);
            // 向客户端返回计费结果
            sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
        }
    }
        
}
