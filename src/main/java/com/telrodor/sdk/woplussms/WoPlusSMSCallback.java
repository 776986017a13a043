/*
 * Maps the SMS payment screen's result to status 1 or 2 and reports it to PluginController, tagged
 * 8_, and to the client, using the ids WoPlusSMS.pay stored in Pay.
 */
package com.telrodor.sdk.woplussms;

import android.content.Intent;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

public class WoPlusSMSCallback {

    private TelroDorCallback sgCallback;
    
    public WoPlusSMSCallback(TelroDorCallback sgCallback) {
        this.sgCallback = sgCallback;
    }
        
    public void handleResult(int requestCode, int resultCode, Intent data) {
        int payResult = 0;
        Integer pluginxResultState = null;
        String errorInfo = "";
        // Other request codes are ignored and report nothing.
        if (requestCode == 1000) {
            // result为0表示支付成功
            if (data != null && data.getIntExtra("result", 1) == 0) {
                payResult = 1;
                pluginxResultState = 88888888;  // PluginX提示计费成功的中转结果编码
            } else {
                payResult = 2;
                // On failure PluginController gets the raw result code, so 5 stays 5; with no data
                // or no result extra it gets -1.
                pluginxResultState = data == null ? -1 : data.getIntExtra("result", -1);
                errorInfo = data == null ? "" : data.getStringExtra("errorstr");
            }
            // PluginX中转计费响应
            PluginController.charge(Pay.getOrderId(), "8_" + Pay.getRealCode(), "", pluginxResultState);
            // 向客户端返回计费结果
            sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
        }
    }
        
}
