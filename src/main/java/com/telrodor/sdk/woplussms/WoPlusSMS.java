/*
 * Starts the SMS variant of the WoOpen payment screen for a pay code, following the same flow as
 * WoPlus. init keeps the activity and builds WoPlusSMSCallback. pay reads
 * WoOpenSMSPaycode.properties, stores a fresh order id and the product id in Pay, and starts the
 * screen with request code 1000. The host must forward onActivityResult to
 * woPlusSMSOnActivityResult so the callback can report with those Pay values; a pay code with no
 * entries goes to Pay.noGetPaycodeIteratePay.
 */
package com.telrodor.sdk.woplussms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

/**
 * 支付方式：联通 沃Plus短信
 */
public class WoPlusSMS {
    
    private Activity activity;
    // 单例WoPlusSMS的声明
    private static WoPlusSMS woPlusSMS;
    private WoPlusSMSCallback woPlusSMSCallback;
    
    public static synchronized WoPlusSMS getInstance() {
        if (woPlusSMS == null) {
            woPlusSMS = new WoPlusSMS();
        }
        return woPlusSMS;
    }
        
    private WoPlusSMS() {
    }
    
    /**
     * 初始化 WoPlusSMS
     * @param activity 当前的activity
     * @param sgCallback 计费回调监听
     */
    public void init(Activity activity, TelroDorCallback sgCallback) {
        this.activity = activity;
        this.woPlusSMSCallback = new WoPlusSMSCallback(sgCallback);
    }
    
    /**
     * 沃Plus短信支付方式
     * @param paycode 付费代码
     */
    public void pay(String paycode) {
        try {
            Properties properties = TelroDorService.getProperties(activity, "WoOpenSMSPaycode.properties", "WoPlusSMS");
            // 生成自己的订单号
            String orderId = UUID.randomUUID().toString().replaceAll("-", "");
            Pay.setOrderId(orderId);
            String appId = properties.getProperty("appId", "");
            // Treats each loaded char as one raw byte: ISO-8859-1 turns the chars back into the
            // file's bytes, which are then decoded as UTF-8. For example, the three bytes of one
            // Chinese character, read as three chars, become one char again.
            String appName = new String(properties.getProperty("appName", "").getBytes("ISO-8859-1"), "UTF-8");
            String company = new String(properties.getProperty("company", "").getBytes("ISO-8859-1"), "UTF-8");
            String developerServicePhone = properties.getProperty("developerServicePhone", "");
            String productId = properties.getProperty(paycode + "_" + "productId", "");
            String productPrice = properties.getProperty(paycode + "_" + "productPrice", "");
            String productName = new String(properties.getProperty(paycode + "_" + "productName", "").getBytes("ISO-8859-1"), "UTF-8");
            // Unlike WoPlus, this test uses productName rather than a count; all three must be
            // empty for the fallback.
            if ("".equals(productId) && "".equals(productPrice) && "".equals(productName)) {
                Pay.noGetPaycodeIteratePay(paycode);
            } else {
                // Set only when an entry exists, so the fallback path does not touch Pay's real
                // code.
                Pay.setRealCode(productId);
                // 通过反射获取相关类
                Class<?> woOpenPayClass = Class.forName("com.unicom.woopensmspayment.UnicomWoOpenPaymentMainActivity");
                Intent intent = new Intent(activity, woOpenPayClass);
                Bundle goodBundle = new Bundle();
                // 必要参数
                goodBundle.putString("appId", appId); //商户应用的appId
                goodBundle.putString("productId", productId); //计费点ID
                goodBundle.putString("money", productPrice); //计费金额
                goodBundle.putString("cpTradeId", orderId); //商户自定义订单号
                //非必填参数
                goodBundle.putString("appName", appName); //应用名称
                goodBundle.putString("company", company); //开发商名称
                goodBundle.putString("product", productName); //商品名称
                //【选填】开发商专用的客服电话
                goodBundle.putString("developerServicePhone", developerServicePhone);
                intent.putExtras(goodBundle);
                // 1000 must match the request code that WoPlusSMSCallback checks.
                activity.startActivityForResult(intent, 1000);
                Logger.d("TelroDorSDK", "WoPlusSMS.pay() -> Finish.");
            }
        } catch (IOException e) {
            Logger.e("TelroDorSDK", "WoPlusSMS.pay() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        } catch (ClassNotFoundException e) {
            Logger.e("TelroDorSDK", "WoPlusSMS.pay() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }
    
    public void woPlusSMSOnActivityResult(int requestCode, int resultCode, Intent data) {
        woPlusSMSCallback.handleResult(requestCode, resultCode, data);
    }
}
