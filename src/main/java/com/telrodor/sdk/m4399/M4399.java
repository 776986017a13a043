/*
 * Connects the game to the SingleOperateCenter payment library entirely through reflection, so the
 * library's classes are resolved at run time from the activity's class loader instead of at
 * compile time. init must run first: it stores the activity, fetches the library's singleton,
 * builds its config from M4399Paycode.properties and registers a proxy recharge listener. pay and
 * m4399OnDestroy then reuse the stored activity and singleton. Purchase results do not come back
 * from pay; they arrive later through the proxy listener.
 */
package com.telrodor.sdk.m4399;

import android.app.Activity;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class M4399 {
    private static M4399 m4399;

    /**
     * Set by init; every later reflective call uses its class loader, so pay and m4399OnDestroy
     * depend on init having run.
     */
    private Activity context;

    /**
     * SingleOperateCenter singleton fetched in init and used as the target of the init, recharge
     * and destroy calls.
     */
    private Object mOpeCenter;

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static M4399 getInstance() {
        if (m4399 == null) {
            m4399 = new M4399();
        }
        return m4399;
    }

    private M4399() {
    }

    public void init(Activity context, TelroDorCallback sgCallback) {
        this.context = context;
        mOpeCenter = PluginUtils.invokeStaticMethod(context.getClassLoader(),
                "cn.m4399.operate.SingleOperateCenter", "getInstance", null, null);
        try {
            Properties m4399Proper = TelroDorService.getProperties(context, "M4399Paycode.properties", "M4399");
            // A missing or non-boolean value parses as false.
            boolean debug = Boolean.parseBoolean(m4399Proper.getProperty("debug", "false"));
            String gameKey = m4399Proper.getProperty("gameKey", "");
            // Turns the value back into ISO-8859-1 bytes and decodes them as UTF-8, recovering
            // UTF-8 text that was read byte for byte as Latin-1.
            String gameName = new String(m4399Proper.getProperty("gameName", "").getBytes("ISO-8859-1"), "UTF-8");

            Class<?> builderCls = Class.forName("cn.m4399.operate.OperateCenterConfig$Builder");
            Constructor<?> builderCst = builderCls.getConstructor(Context.class);
            // The setters below configure this builder in place, and build is called only after
            // every option is set.
            Object builder = builderCst.newInstance(context);
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.OperateCenterConfig$Builder",
                    "setDebugEnabled", builder, new Class[] {
                        boolean.class
                    }, new Object[] {
                        debug
                    });
            // 动态获取屏幕方向
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.OperateCenterConfig$Builder",
                    "setOrientation", builder, new Class[] {
                        int.class
                    }, new Object[] {
                        context.getResources().getConfiguration().orientation
                    });
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.OperateCenterConfig$Builder",
                    "setSupportExcess", builder, new Class[] {
                        boolean.class
                    }, new Object[] {
                        false
                    });
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.OperateCenterConfig$Builder",
                    "setGameKey", builder, new Class[] {
                        String.class
                    }, new Object[] {
                        gameKey
                    });
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.OperateCenterConfig$Builder",
                    "setGameName", builder, new Class[] {
                        String.class
                    }, new Object[] {
                        gameName
                    });
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.OperateCenterConfig$Builder",
                    "build", builder, null, null);

            // 监听器不在编译期实现SingleRechargeListener接口，这里通过动态代理生成
            Class<?> m4399SingleRechargeListenerCls = Class.forName(
                    "cn.m4399.operate.SingleOperateCenter$SingleRechargeListener");
            // Receives every call made on the proxy below and turns delivery notifications into
            // calls on sgCallback.
            InvocationHandler m4399SingleRechargeListenerIHandler = new M4399SingleRechargeListener(context,
                    sgCallback);
            Object m4399SingleRechargeListener = Proxy.newProxyInstance(context.getClassLoader(),
                    new Class[] {
                        m4399SingleRechargeListenerCls
                    }, m4399SingleRechargeListenerIHandler);
            // The proxy implements the listener type looked up by name, so it matches the init
            // parameter type resolved through the same class loader.
            PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.SingleOperateCenter", "init",
                    mOpeCenter, new Class[] {
                            Activity.class, m4399SingleRechargeListenerCls
                    }, new Object[] {
                            context, m4399SingleRechargeListener
                    });

            Logger.d("TelroDorSDK", "M4399.init() -> Finish.");
        } catch (Exception e) {
            Logger.e("TelroDorSDK", "M4399.init() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }

    public void pay(String paycode) {
        try {
            Properties m4399Proper = TelroDorService.getProperties(context, "M4399Paycode.properties", "M4399");

            // Keys are the paycode plus a suffix: paycode "p1" reads p1_productPrice and
            // p1_productName.
            String productPrice = m4399Proper.getProperty(paycode + "_productPrice", "");
            String productName = new String(m4399Proper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"),
                    "UTF-8");
            // A missing or empty price means the paycode has no entry here, so the purchase goes
            // to Pay.noGetPaycodeIteratePay instead of recharge.
            if ("".equals(productPrice)) {
                Pay.noGetPaycodeIteratePay(paycode);
            } else {
                // The price is recorded in Pay before recharge starts.
                Pay.setPrice(productPrice);
                PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.SingleOperateCenter", "recharge",
                        mOpeCenter, new Class[] {
                                Context.class, String.class, String.class
                        }, new Object[] {
                                context, productPrice, productName
                        });
                Logger.d("TelroDorSDK", "M4399.pay() -> Finish.");
            }
        } catch (Exception e) {
            Logger.e("TelroDorSDK", "M4399.pay() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }

    /**
     * Has no try/catch of its own, unlike init and pay.
     */
    public void m4399OnDestroy() {
        PluginUtils.invokeMethod(context.getClassLoader(), "cn.m4399.operate.SingleOperateCenter", "destroy",
                mOpeCenter, null, null);
    }
}
