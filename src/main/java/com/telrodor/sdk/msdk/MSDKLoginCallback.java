/*
 * Handles calls on the proxy observer that MSDK.init registers, and acts only on OnLoginNotify. A
 * flag of 0 in the login result resumes the pending purchase by calling MSDK.pay with the paycode
 * stored in Pay. A fixed list of flag values reports failure code 2 to the game callback, and
 * every other flag is only logged.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MSDKLoginCallback implements InvocationHandler {

    private TelroDorCallback sgCallback;
    private MSDKUtils utils;
    
    public MSDKLoginCallback(Activity activity, TelroDorCallback sgCallback) {
        this.sgCallback = sgCallback;
        utils = new MSDKUtils(activity);
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("OnLoginNotify".equals(method.getName())) {
            // The first argument is the login result object, read through fields of CallbackRet.
            OnLoginNotify(args[0]);
        }
        // Every observer method, including OnLoginNotify, returns null to its caller.
        return null;
    }

    public void OnLoginNotify(Object ret) {
        try {
            utils.logger2d("called");

            Class<?> callbackRet = Class.forName("com.tencent.msdk.api.CallbackRet");
            Field flagField = callbackRet.getDeclaredField("flag");
            int flag = flagField.getInt(ret);
            utils.logger2d("ret.flag：" + flag);

            // Flags are matched exactly; a flag outside the listed cases neither resumes payment
            // nor notifies the game.
            switch (flag) {
                case 0: {
                    // 登录成功后继续支付
                    MSDK.getInstance().pay(Pay.getPayCode());
                    break;
                }
                case -2:
                case 1002:
                case 1003:
                case 2000:
                case 2001:
                case 2002:
                case 2004: {
                	utils.logger2d("ret.desc：" + callbackRet.getDeclaredField("desc").get(ret));
                    // The failure report carries an empty order id, since no payment was launched.
                    sgCallback.telrodorCallback(2, Pay.getPayCode(), "", "Login failed!");
                	break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            TelrodorUtils.printExceptionLog(e);
        }
    }
}
