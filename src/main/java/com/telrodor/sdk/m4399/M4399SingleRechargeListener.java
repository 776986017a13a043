/*
 * Handles the calls made on the dynamic proxy that stands in for the library's recharge listener.
 * onRechargeFinished is only logged. notifyDeliverGoods reads the amount and order id from the
 * order by reflection, reports the charge to PluginController and passes the result to the game
 * callback. Every other method gets null back.
 */
package com.telrodor.sdk.m4399;

import android.app.Activity;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class M4399SingleRechargeListener implements InvocationHandler {
    private Activity context;
    private TelroDorCallback sgCallback;

    public M4399SingleRechargeListener(Activity context, TelroDorCallback sgCallback) {
        this.context = context;
        this.sgCallback = sgCallback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Stays null for every method except notifyDeliverGoods, which returns the status it was
        // given.
        Boolean rtnBoolean = null;
        if ("onRechargeFinished".equals(method.getName())) {
            // 订单查询结果返回
            Logger.d("TelroDorSDK", "M4399SingleRechargeListener.onRechargeFinished() -> 订单状态："+args[0]+
                    ", 信息："+args[1]);
        }
        if ("notifyDeliverGoods".equals(method.getName())) {
            // status ： true 成功,可以发放物品,false,不正常状态，建议不发放物品。
            // order ： RechargeOrder数据信息
            boolean status = (boolean) args[0];
            // je becomes part of the price key: je "6" gives "t_price_6".
            String je = (String) PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.recharge.RechargeOrder",
                    "getJe", args[1], null, null);
            String orderId = (String) PluginUtils.invokeMethod(context.getClassLoader(),
                    "cn.m4399.recharge.RechargeOrder", "getOrderId", args[1], null, null);
            // These defaults describe the failure case; a true status overrides them with 1, a
            // success message and a non-null plugin state.
            int payResult = 2;
            String errorInfo = "购买查询到的订单状态不正常，建议不要发放物品";
            Integer pluginxResultState = null;
            if (status) {
                // 充值成功,玩家可以领取对应的游戏道具。
                payResult = 1;
                errorInfo = "购买成功";
                pluginxResultState = 88888888;
                Logger.d("TelroDorSDK", "M4399SingleRechargeListener.onRechargeFinished() -> 单机充值发放物品, [" + args[1] + "]");
            } else {
                Logger.d("TelroDorSDK", "M4399SingleRechargeListener.onRechargeFinished() -> 单机充值查询到的订单状态不正常，建议不要发放物品");
            }
            
            // When status is false, pluginxResultState stays null, so the charge is reported
            // without a result state.
            PluginController.charge(orderId, "t_price_" + je, "", pluginxResultState);
            // The paycode comes from Pay, not from the order.
            sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderId, errorInfo);
            rtnBoolean = status;
        }
        return rtnBoolean;
    }
}
