/*
 * Handles every call made on the proxy that WoStore builds, whatever the method. It reads args as
 * order code, result, and a message at index 3, then reports to PluginController with a 2_ prefix
 * and to the client.
 */
package com.telrodor.sdk.wostore;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

public class WoStoreListener implements InvocationHandler {

    /**
     * Static, so each new listener replaces the callback for all earlier ones.
     */
    private static TelroDorCallback sgCallback;
    
    public WoStoreListener(TelroDorCallback sgCallback) {
        WoStoreListener.sgCallback = sgCallback;
    }
    
    /**
     * 当执行被代理的类的任何方法时，都会变成执行该方法
     * @param proxy       表示被代理了的对象
     * @param method      表示被代理了的对象的方法
     * @param args        表示被代理了的对象的方法的参数
     * @return null
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int payResult = (Integer) args[1];
        Integer pluginxResultState = payResult;
        if (1 == payResult) {
            pluginxResultState = 88888888;  // PluginX提示计费成功的中转结果编码
        }
        String orderCode = (String) args[0];
        // A fresh order id is made for each result and passed to both reports.
        String orderID = UUID.randomUUID().toString().replaceAll("-", "");
        // PluginX中转计费响应
        PluginController.charge(orderID, "2_" + orderCode, "", pluginxResultState);
        // 向客户端返回计费结果
        sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderID, args[3].toString());
        return null;
    }
}
