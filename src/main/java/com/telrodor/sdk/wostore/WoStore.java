/*
 * Pays through a dcLoader Utils class reached only by reflection. init must run first: it builds a
 * dynamic proxy implementing Utils$UnipayPayResultListener, backed by WoStoreListener. pay then
 * passes that proxy to Utils.pay along with the real code mapped from the pay code. Results arrive
 * through the proxy, not onActivityResult; if the listener interface is missing, init logs an
 * error and pay fails at the same class lookup.
 */
package com.telrodor.sdk.wostore;

import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.Proxy;
import java.util.Properties;

public class WoStore {
    
    // 单例WoStore的声明
    private static WoStore woStore;
    private Context context;
    /**
     * Typed Object because the listener interface exists only at run time.
     */
    private Object unipayPayResultListener;
    
    public static synchronized WoStore getInstance() {
        if (woStore == null) {
            woStore = new WoStore();
        }
        return woStore;
    }
        
    private WoStore() {
    }
    
    /**
     * 初始化 WoStore
     * @param context 当前的activity
     * @param sgCallback 计费回调监听
     */
    public void init(Context context, TelroDorCallback sgCallback) {
        this.context = context;
        // 动态代理方式处理pay回调
        try {
            WoStoreListener handler = new WoStoreListener(sgCallback);
            Class<?> callback = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
            // 第一个参数指定产生代理对象的类加载器，需要将其指定为和目标对象同一个类加载器
            // 第二个参数要实现和目标对象一样的接口，所以只需要拿到目标对象的实现接口
            // 第三个参数表明这些被拦截的方法在被拦截时需要执行哪个InvocationHandler的invoke方法
            // 根据传入的目标返回一个代理对象
            unipayPayResultListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{ callback }, handler);
            Logger.d("TelroDorSDK", "WoStore.init() -> Finish.");
        } catch (ClassNotFoundException e) {
            Logger.e("TelroDorSDK", "WoStore.init() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }
    
    /**
     * 沃商店支付方式
     * @param paycode 付费代码
     */
    public void pay(String paycode) {
        try {
            Properties properties = TelroDorService.getProperties(context, "WoStorePaycode.properties", "WoStore");
            // WoStorePaycode.properties maps each pay code straight to its real code; an empty
            // value sends the code to the fallback.
            String realcode = properties.getProperty(paycode, "");
            if ("".equals(realcode)) {
                Pay.noGetPaycodeIteratePay(paycode);
            } else {
                Pay.setRealCode(realcode);
                // 通过反射获取相关类
                Object instance = PluginUtils.invokeStaticMethod(context.getClassLoader() , "com.unicom.dcLoader.Utils", "getInstances", null, null);
                Class<?> callback = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
                // Calls pay(Context, String, listener) on that object. No order id is stored in
                // Pay here, so WoStoreListener makes its own.
                PluginUtils.invokeMethod(context.getClassLoader(), "com.unicom.dcLoader.Utils", "pay", instance,
                        new Class[]{ Context.class, String.class, callback },
                        new Object[]{ context, realcode, unipayPayResultListener });
                Logger.d("TelroDorSDK", "WoStore.pay() -> Finish.");
            }
        } catch (ClassNotFoundException e) {
            Logger.e("TelroDorSDK", "WoStore.pay() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }
}
