/*
 * Turns a Huawei payment result, delivered through a reflective proxy's onFinish call, into a
 * result code and message for the game. It checks the RSA signature by calling Huawei utility
 * classes through the activity's class loader. It then reports the charge to PluginController and
 * passes the result, with the order data held by Pay, to the TelroDorCallback. Other proxied
 * methods are ignored and return null.
 */
package com.telrodor.sdk.huawei;

import android.app.Activity;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 支付回调
 */
public class HuaweiPayHandlerCallback implements InvocationHandler {

    private TelroDorCallback sgCallback;
    private Activity activity;
    /**
     * PayCode
     */
    private String paycode;

    public HuaweiPayHandlerCallback(Activity activity, TelroDorCallback sgCallback, String paycode) {
        this.activity = activity;
        this.sgCallback = sgCallback;
        this.paycode = paycode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args[0] must be the String-to-String result map, and it is changed in place below.
        if ("onFinish".equals(method.getName())) {
            Map<String, String> payResp = (Map<String, String>) args[0];
            String pay = "支付未成功！";
            // payResult stays 0 when returnCode is neither "0" nor "30002", and the message keeps
            // the not-successful text; 1 means verified success and 2 means failure or a failed
            // check.
            int payResult = 0;
            Integer pluginxResultState = null;
            // 处理支付返回结果：0代表成功，30002代表查询结果超时
            if ("0".equals(payResp.get("returnCode"))) {
                if ("success".equals(payResp.get("errMsg"))) {
                    // 支付成功
                    // 验证签名
                    if (payResp.containsKey("isCheckReturnCode") && "yes".equals(payResp.get("isCheckReturnCode"))) {
                        // With the flag set to yes, returnCode stays in the map and becomes part
                        // of the signed data; otherwise both the flag and returnCode are dropped
                        // before the data is built.
                        payResp.remove("isCheckReturnCode");
                    } else {
                        payResp.remove("isCheckReturnCode");
                        payResp.remove("returnCode");
                    }

                    // sign is taken out of the map first, so getSignData builds the string from
                    // the remaining fields only.
                    String sign = payResp.remove("sign");

                    // 待验签字段
                    String noSigna = (String) PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.android.huawei.pay.util.HuaweiPayUtil", "getSignData", new Class[]{Map.class}, new Object[]{payResp});
                    // 支付回调验签公钥
                    String payRSAPublic = TelroDorService.getProperties(activity, "HuaweiPaycode.properties", "Huawei").getProperty("payRSAPublic", "");
                    // The reflective result goes through String.valueOf and then Boolean.valueOf,
                    // so only a "true" string counts; a null result becomes "null" and reads as
                    // false.
                    boolean s = Boolean.valueOf(String.valueOf(PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.android.huawei.pay.util.Rsa", "doCheck", new Class[]{String.class, String.class, String.class}, new Object[]{noSigna, sign, payRSAPublic})));
                    if (s) {
                        pay = "支付成功！";
                        payResult = 1;
                    } else {
                        pay = "支付成功，但验签失败！";
                        payResult = 2;
                    }
                    Logger.i("TelroDorSDK", "HuaweiPayHandlerCallback -> 支付结束：" + "sign= " + sign + "，待验证字段：" + noSigna + "，Rsa.doChec = " + s);
                } else {
                    Logger.i("TelroDorSDK", "HuaweiPayHandlerCallback -> 支付失败 errMsg= " + payResp.get("errMsg"));
                    payResult = 2;
                }
            } else if ("30002".equals(payResp.get("returnCode"))) {
                pay = "支付结果查询超时！";
                Logger.i("TelroDorSDK", "HuaweiPayHandlerCallback -> 支付结果 result = " + pay);
                payResult = 2;
            }
            PluginController.charge(Pay.getOrderId(), "g_price_" + Pay.getPrice(), "", pluginxResultState);
            sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), pay);
        }
        return null;
    }

}
