/*
 * Starts a one-way WoOpen payment screen for a pay code and passes its outcome to WoPlusCallback.
 * init must run first, because it keeps the activity that pay uses and builds the callback. pay
 * reads WoOpenPaycode.properties, stores a fresh order id and the product id in Pay, and starts
 * the screen with request code 1000. The host must forward onActivityResult to
 * woPlusOnActivityResult, where the callback reads those Pay values back.
 */
package com.telrodor.sdk.woplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.Properties;
import java.util.UUID;

/**
 * 支付方式：联通 沃Plus
 */
public class WoPlus {
    
    private Activity activity;
    // 单例WoPlus的声明
    private static WoPlus woPlus;
    /**
     * Null until init runs, so results forwarded before init cannot be handled.
     */
    private WoPlusCallback woPlusCallback;
    
    public static synchronized WoPlus getInstance() {
        if (woPlus == null) {
            woPlus = new WoPlus();
        }
        return woPlus;
    }
        
    private WoPlus() {
    }
    
    /**
     * 初始化 WoPlus
     * @param activity 当前的activity
     * @param sgCallback 计费回调监听
     */
    public void init(Activity activity, TelroDorCallback sgCallback) {
        this.activity = activity;
        woPlusCallback = new WoPlusCallback(activity, sgCallback);
    }
    
    /**
     * 沃Plus支付方式
     * @param paycode 付费代码
     */
    public void pay(String paycode) {
        // Besides appId, keys are built from the pay code: code A1 reads A1_productId,
        // A1_productPrice and A1_productCount, each defaulting to empty.
        Properties properties = TelroDorService.getProperties(activity, "WoOpenPaycode.properties", "WoPlus");
        // 生成自己的订单号
        String orderId = UUID.randomUUID().toString().replaceAll("-", "");
        // Stored in Pay so that WoPlusCallback reports the same 32-character id after the screen
        // returns.
        Pay.setOrderId(orderId);
        String appId = properties.getProperty("appId", "");
        String productId = properties.getProperty(paycode + "_" + "productId", "");
        Pay.setRealCode(productId);
        String productPrice = properties.getProperty(paycode + "_" + "productPrice", "");
        String productCount = properties.getProperty(paycode + "_" + "productCount", "");
        // The fallback takes over only when all three product keys are empty.
        if ("".equals(productId) && "".equals(productPrice) && "".equals(productCount)) {
            Pay.noGetPaycodeIteratePay(paycode);
        } else {
            // Amount is price times count, written as a double string: price 2.5 and count 3 give
            // 7.5, while price 1 and count 2 give 2.0.
            String productAmount = String.valueOf(Double.valueOf(productPrice) * Integer.valueOf(productCount));
            try {
                // 通过反射获取相关类
                Class<?> woOpenPayClass = Class.forName("com.unicom.woopenoneway.UnicomWoOpenPaymentMainActivity");
                Intent intent = new Intent(activity, woOpenPayClass);
                Bundle goodBundle = new Bundle();
                // 必要参数
                goodBundle.putString("appid", appId);
                goodBundle.putString("goodid", productId);
                goodBundle.putString("goodprice", productPrice);
                goodBundle.putString("goodcount", productCount);
                goodBundle.putString("goodamount", productAmount);
                //【选填】填自己生成的accessToken
                goodBundle.putString("access_token", "");
                //【选填】填自己平台的订单号
                goodBundle.putString("devloperpayid", orderId);
                intent.putExtras(goodBundle);
                // Request code 1000 is the value WoPlusCallback.handleResult checks, so both must
                // change together.
                activity.startActivityForResult(intent, 1000);
                Logger.d("TelroDorSDK", "WoPlus.pay() -> Finish.");
            } catch (ClassNotFoundException e) {
                Logger.e("TelroDorSDK", "WoPlus.pay() -> Error.");
                TelrodorUtils.printExceptionLog(e);
            }
        }
    }
    
    public void woPlusOnActivityResult(int requestCode, int resultCode, Intent data) {
        woPlusCallback.handleResult(requestCode, resultCode, data);
    }
}
