/*
 * Connects a game to a mobile login and payment library that is reached only by class name,
 * through Class.forName, Field access and PluginUtils calls, behind a lazily created singleton.
 * init reads MSDKPaycode.properties, fills in and registers the platform base info, and installs a
 * proxy observer whose login events go to MSDKLoginCallback. It also creates the UnipayPlug object
 * and the result callback that later payments use. pay reads the login record through getPlatform:
 * with ePlatform_QQ it signs the goods string from getGoodsInfo and calls LaunchPay, and with
 * ePlatform_None it starts login, after which a successful login notification calls pay again. The
 * lifecycle methods forward activity events, and all of them depend on the activity stored by
 * init.
 */
package com.telrodor.sdk.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

public class MSDK {

    /**
     * Single shared instance, created on the first getInstance call; the synchronized static
     * method locks the class, so concurrent first calls still build only one.
     */
    private static MSDK msdk;

    /**
     * Set by init and read by every other method for its class loader and intent, so any of them
     * called before init fails with a NullPointerException.
     */
    private Activity activity;
    /** MSDK参数 */
    private String userId;
    /**
     * Unlike the fields read from properties, userId and userKey are refreshed from the login
     * record on each QQ payment and become the request's openId and openKey.
     */
    private String userKey;
    private String qqAppId;
    private String qqAppKey;
    private String wxAppId;
    private String msdkKey;
    /**
     * Two distinct offer ids: msdkOfferId goes into the base info at init, while midasOfferId
     * becomes the offerId of each payment request.
     */
    private String msdkOfferId;
    private String midasOfferId;
    private String appVersionName;
    /**
     * Parsed in init, with a default of "0" when the key is absent.
     */
    private int appVersionCode;

    // Unipay
    private Object unipayPlugAPI;
    /**
     * Created once in init and passed as the result callback to every LaunchPay call.
     */
    private Object msdkCallback;

    // Utils
    private MSDKUtils utils;

    public synchronized static MSDK getInstance() {
        if (msdk == null) {
            msdk = new MSDK();
        }
        return msdk;
    }

    private MSDK() {
    }

    /**
     * Must run once, on the game activity, before login, pay or any lifecycle forwarder;
     * sgCallback is also handed to MSDKLoginCallback and MSDKCallback, so login failures and
     * payment results both reach it.
     */
    public void init(Activity activity, TelroDorCallback sgCallback) {
        this.activity = activity;
        // This MSDKUtils instance serves MSDK's own logging and signing; MSDKLoginCallback builds
        // a separate one.
        utils = new MSDKUtils(activity);

        Properties msdkProper = TelroDorService.getProperties(activity,
                "MSDKPaycode.properties", "MSDK");
        // A missing key yields null, which is copied as is into the base info fields below.
        qqAppId = msdkProper.getProperty("qqAppId");
        qqAppKey = msdkProper.getProperty("qqAppKey");
        wxAppId = msdkProper.getProperty("wxAppId");
        msdkKey = msdkProper.getProperty("msdkKey");
        msdkOfferId = msdkProper.getProperty("MSDKOfferId");
        midasOfferId = msdkProper.getProperty("MidasOfferId");
        appVersionName = msdkProper.getProperty("appVersionName");
        // This parse sits outside the try block, so a non-numeric appVersionCode throws
        // NumberFormatException straight to the caller before any SDK setup happens.
        appVersionCode = Integer.parseInt(msdkProper.getProperty(
                "appVersionCode", "0"));

        try {
            Boolean isDifferentActivity = (Boolean) PluginUtils
                    .invokeStaticMethod(activity.getClassLoader(),
                            "com.tencent.msdk.api.WGPlatform",
                            "IsDifferentActivity",
                            new Class[] { Activity.class },
                            new Object[] { activity });

            // When the library reports a different activity, the activity is finished and the rest
            // of setup is skipped, leaving unipayPlugAPI and msdkCallback null.
            if (isDifferentActivity) {
                utils.logger2d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
                activity.finish();
            } else {
                // MSDK InitSDK
                Class<?> msdkBaseInfoClassType = Class
                        .forName("com.tencent.msdk.api.MsdkBaseInfo");
                // newInstance needs an accessible no-argument constructor; each getDeclaredField
                // below names a field declared on MsdkBaseInfo itself, and a missing name throws
                // NoSuchFieldException, caught at the end of init so the remaining steps are
                // skipped.
                Object baseInfo = msdkBaseInfoClassType.newInstance();

                msdkBaseInfoClassType.getDeclaredField("qqAppId").set(baseInfo,
                        qqAppId);
                msdkBaseInfoClassType.getDeclaredField("qqAppKey").set(
                        baseInfo, qqAppKey);
                msdkBaseInfoClassType.getDeclaredField("wxAppId").set(baseInfo,
                        wxAppId);
                msdkBaseInfoClassType.getDeclaredField("msdkKey").set(baseInfo,
                        msdkKey);
                msdkBaseInfoClassType.getDeclaredField("offerId").set(baseInfo,
                        msdkOfferId);
                msdkBaseInfoClassType.getDeclaredField("appVersionName").set(
                        baseInfo, appVersionName);
                // appVersionCode is an int field, so it is written with setInt rather than set.
                msdkBaseInfoClassType.getDeclaredField("appVersionCode")
                        .setInt(baseInfo, appVersionCode);

                // The base info is passed to Initialized only after all its fields are written, so
                // every value read from properties is part of this call.
                PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                        "com.tencent.msdk.api.WGPlatform", "Initialized",
                        new Class[] { Activity.class, msdkBaseInfoClassType },
                        new Object[] { activity, baseInfo });

                // 申请全部QZone权限
                Class<?> wgQZonePermissionsClassType = Class
                        .forName("com.tencent.msdk.api.WGQZonePermissions");
                // getInt(null) reads a static field, so no WGQZonePermissions instance is needed.
                int eOPEN_ALL = wgQZonePermissionsClassType.getDeclaredField(
                        "eOPEN_ALL").getInt(null);

                PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                        "com.tencent.msdk.api.WGPlatform", "WGSetPermission",
                        new Class[] { int.class }, new Object[] { eOPEN_ALL });

                // MSDK SetResponseObserver
                InvocationHandler msdkCallbackHandler = new MSDKLoginCallback(
                        activity, sgCallback);
                Class<?> wgPlatformObserverClassType = Class
                        .forName("com.tencent.msdk.api.WGPlatformObserver");
                // The proxy implements WGPlatformObserver at run time; every observer call lands
                // in MSDKLoginCallback.invoke, which acts only on OnLoginNotify.
                Object wgPlatformObserver = Proxy.newProxyInstance(
                        activity.getClassLoader(),
                        new Class[] { wgPlatformObserverClassType },
                        msdkCallbackHandler);

                PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                        "com.tencent.msdk.api.WGPlatform", "WGSetObserver",
                        new Class[] { wgPlatformObserverClassType },
                        new Object[] { wgPlatformObserver });

                // 唤醒大厅
                wakeUpFromHall();

                Class<?> unipayPlugAPIClassType = Class
                        .forName("com.tencent.unipay.plugsdk.UnipayPlugAPI");
                Constructor<?> unipayPlugAPIConstructor = unipayPlugAPIClassType
                        .getConstructor(Context.class);
                // The constructor is looked up by its exact Context parameter type and then
                // invoked with the activity.
                unipayPlugAPI = unipayPlugAPIConstructor.newInstance(activity);

                // Both settings are optional: env falls back to "test" and logEnable to false, and
                // Boolean.parseBoolean treats any value other than a case-insensitive "true" as
                // false.
                String env = msdkProper.getProperty("env", "test");
                boolean logEnable = Boolean.parseBoolean(msdkProper.getProperty(
                        "logEnable", "false"));

                PluginUtils.invokeMethod(activity.getClassLoader(),
                        "com.tencent.unipay.plugsdk.UnipayPlugAPI", "setEnv",
                        unipayPlugAPI, new Class[] { String.class },
                        new Object[] { env });

                PluginUtils.invokeMethod(activity.getClassLoader(),
                        "com.tencent.unipay.plugsdk.UnipayPlugAPI",
                        "setLogEnable", unipayPlugAPI,
                        new Class[] { boolean.class },
                        new Object[] { logEnable });

                // 设置交易结果回调到客户端
                String path = activity.getFilesDir().getAbsolutePath()
                        + File.separator + "MSDK".substring(4);

                // The object that CreateIUnipayServiceCallBackPro generates is instantiated here
                // and kept as msdkCallback for LaunchPay.
                msdkCallback = new CreateIUnipayServiceCallBackPro(activity,
                        path).generateMSDKIUnipayServiceCallBackPro()
                        .newInstance();

                // 初始化支付结果回调
                MSDKCallback.getInstance().init(sgCallback);

                // Reached only when every step above has succeeded.
                Logger.d("TelroDorSDK", "MSDK.init() -> Finish.");
            }
        } catch (Exception e) {
            // Failures are only logged; init returns normally, and fields assigned before the
            // failing step keep their values.
            Logger.e("TelroDorSDK", "MSDK.init() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }

    /**
     * Login always targets ePlatform_QQ; the WGLogin return value is ignored, and the outcome is
     * handled by MSDKLoginCallback.OnLoginNotify through the observer set in init.
     */
    public void login() {
        try {
            // 使用QQ登录
            Class<?> ePlatform = Class.forName("com.tencent.msdk.consts.EPlatform");
            // ePlatform_QQ is a static enum constant, read with get(null).
            Object ePlatform_QQ = ePlatform.getDeclaredField("ePlatform_QQ").get(null);

            PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                    "com.tencent.msdk.api.WGPlatform", "WGLogin",
                    new Class[] { ePlatform },
                    new Object[] { ePlatform_QQ });

            Logger.d("TelroDorSDK", "MSDK.login() -> Finish.");
        } catch (Exception e) {
            Logger.e("TelroDorSDK", "MSDK.login() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }

    /**
     * Entry point for a purchase; the paycode selects the _productPrice, _productName and
     * _productDesc keys in MSDKPaycode.properties.
     */
    public void pay(String paycode) {
        try {
            Class<?> ePlatform = Class.forName("com.tencent.msdk.consts.EPlatform");
            // Both constants are fetched so that the result of getPlatform, which returns the same
            // static constants, can be compared by identity.
            Object ePlatform_None = ePlatform.getDeclaredField("ePlatform_None").get(null);
            Object ePlatform_QQ = ePlatform.getDeclaredField("ePlatform_QQ").get(null);

            // getPlatform is called up to twice; when it returns null, or any platform other than
            // these two, pay does nothing beyond the lookup.
            if (getPlatform() == ePlatform_QQ) {

                String prodcutId;
                // A null means price 0 or no appKey, or a read error. In that case payment goes
                // through Pay.noGetPaycodeIteratePay instead of Unipay.
                if ((prodcutId = getGoodsInfo(paycode)) == null) {
                    // 计费点配置错误，尝试走兜底计费
                    Pay.noGetPaycodeIteratePay(paycode);
                } else {
                    // A fresh LoginRet is filled by WGGetLoginRecord so that the current open_id
                    // and pay token can be read from it.
                    Class<?> loginRet = Class.forName("com.tencent.msdk.api.LoginRet");
                    Object loginRecord = loginRet.newInstance();

                    PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                            "com.tencent.msdk.api.WGPlatform", "WGGetLoginRecord",
                            new Class[] { loginRet }, new Object[] { loginRecord });

                    Field open_id = loginRet.getDeclaredField("open_id");
                    userId = (String) open_id.get(loginRecord);

                    Class<?> tokenType = Class.forName("com.tencent.msdk.consts.TokenType");
                    // The token type is a static int constant, passed to getTokenByType to pick
                    // the pay token.
                    int eToken_QQ_Pay = tokenType.getDeclaredField("eToken_QQ_Pay")
                            .getInt(null);

                    userKey = (String) PluginUtils.invokeMethod(
                            activity.getClassLoader(),
                            "com.tencent.msdk.api.LoginRet", "getTokenByType", loginRecord,
                            new Class[] { int.class },
                            new Object[] { eToken_QQ_Pay });

                    String pf = (String) PluginUtils.invokeStaticMethod(
                            activity.getClassLoader(),
                            "com.tencent.msdk.api.WGPlatform", "WGGetPf",
                            new Class[] { String.class }, new Object[] { "" });
                    // Null parameter types and arguments call the no-argument WGGetPfKey.
                    String pfKey = (String) PluginUtils.invokeStaticMethod(
                            activity.getClassLoader(),
                            "com.tencent.msdk.api.WGPlatform", "WGGetPfKey", null,
                            null);

                    /*
                     * UnipayPlugAPI.LaunchPay()中用到的两个参数：
                     *   request和callback
                     */
                    Class<?> unipayGoodsRequest = Class.forName("com.tencent.unipay.request.UnipayGoodsRequest");
                    // Most request fields are declared on the base request class, and
                    // getDeclaredField only sees fields declared in the class it is called on. So
                    // offerId, openId and the others are looked up on UnipayPayBaseRequest, while
                    // prodcutId and tokenType are looked up on UnipayGoodsRequest.
                    Class<?> unipayPayBaseRequest = Class.forName("com.tencent.unipay.request.UnipayPayBaseRequest");

                    // The goods request is an instance of the subclass, so fields of the base
                    // class can be set on it.
                    Object request = unipayGoodsRequest.newInstance();

                    // 设置平台offerID
                    unipayPayBaseRequest.getDeclaredField("offerId").set(request,
                            midasOfferId);

                    // This field receives the whole signed string built by getGoodsInfo, not the
                    // bare paycode.
                    unipayGoodsRequest.getDeclaredField("prodcutId").set(request,
                            prodcutId);

                    // 设置用户openId
                    unipayPayBaseRequest.getDeclaredField("openId").set(request,
                            userId);
                    // 设置用户openKey
                    unipayPayBaseRequest.getDeclaredField("openKey")
                            .set(request, userKey);

                    // 设置用户sessionId
                    unipayPayBaseRequest.getDeclaredField("sessionId").set(
                            request, "openid");

                    // 设置用户sessionType
                    unipayPayBaseRequest.getDeclaredField("sessionType").set(
                            request, "kp_actoken");

                    // 设置saveValue
                    unipayPayBaseRequest.getDeclaredField("saveValue").set(
                            request, "1");
                    // 设置分区id
                    unipayPayBaseRequest.getDeclaredField("zoneId").set(request,
                            "1");

                    // 设置平台参数
                    unipayPayBaseRequest.getDeclaredField("pf").set(request, pf);
                    // 设置平台参数
                    unipayPayBaseRequest.getDeclaredField("pfKey").set(request,
                            pfKey);

                    // 设置用户账户类型
                    unipayPayBaseRequest.getDeclaredField("acctType").set(
                            request, "common");

                    // 设置tokentype
                    unipayGoodsRequest.getDeclaredField("tokenType").setInt(
                            request, 3);

                    // LaunchPay is resolved by its declared parameter types, the base request and
                    // the callback interface, even though a goods request and the generated
                    // callback are what get passed.
                    Class<?> iUnipayServiceCallBackProClassType = Class
                            .forName("com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro");

                    PluginUtils.invokeMethod(activity.getClassLoader(),
                            "com.tencent.unipay.plugsdk.UnipayPlugAPI",
                            "LaunchPay", unipayPlugAPI, new Class[] {
                                    unipayPayBaseRequest,
                                    iUnipayServiceCallBackProClassType },
                            new Object[] { request, msdkCallback });

                    Logger.d("TelroDorSDK", "MSDK.pay() -> Finish.");
                }
            } else if (getPlatform() == ePlatform_None) {
                // MSDK keeps no pending paycode; after a successful login, MSDKLoginCallback calls
                // pay again with Pay.getPayCode(), so the purchase resumes only if Pay still holds
                // that code.
                login();
            }
        } catch (Exception e) {
            // Errors anywhere in the flow are only logged; the game callback is not called from
            // here.
            Logger.e("TelroDorSDK", "MSDK.pay() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }

    /**
     * Builds the signed product string for paycode from the properties. It returns null when the
     * price is 0 or appKey is empty, or on any exception. The price is passed to Pay.setPrice
     * before that check.
     */
    private String getGoodsInfo(String paycode) {
        // Stays null unless every step succeeds, so any exception below also returns null.
        String goodsInfo = null;
        // appmode and appTransferData are fixed values; both enter the sorted signing input and
        // the returned map.
        String appmode = "1";
        String appTransferData = "TelroDor";
        int unitPrice;

        try {
            Properties msdkProper = TelroDorService.getProperties(activity,
                    "MSDKPaycode.properties", "MSDK");
            // A missing price key gives 0; a non-numeric one throws before Pay.setPrice, so the
            // price in Pay is left unchanged and null is returned.
            unitPrice = Integer.parseInt(msdkProper.getProperty(paycode
                    + "_productPrice", "0"));
            Pay.setPrice(String.valueOf(unitPrice));
            // Each char is turned back into its ISO-8859-1 byte and the bytes are decoded as
            // UTF-8, which recovers UTF-8 text from values that were read as ISO-8859-1.
            String goodsName = new String(msdkProper.getProperty(paycode
                    + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
            String goodsDes = new String(msdkProper.getProperty(paycode
                    + "_productDesc", "").getBytes("ISO-8859-1"), "UTF-8");
            // appKey is used only as signing input; it is not put into the returned map.
            String appKey = msdkProper.getProperty("appKey", "");

            // An item without a price, or no appKey to sign with, gives null.
            if (unitPrice == 0 || "".equals(appKey)) {
                goodsInfo = null;
            } else {
                String num = "1";
                String productId = paycode;

                // The quantity is always 1, so paycode "001" with price 600 gives "001*600*1".
                String payitem = productId + "*" + unitPrice + "*" + num;

                String goodsmeta = goodsName + "*" + goodsDes;

                // 参数排序后拼接，用于计算签名
                String[] ordItems = { payitem, appmode, goodsmeta,
                        appTransferData, appKey };
                // Sorting uses String order by UTF-16 code, so digits come before uppercase
                // letters, which come before lowercase letters. For example, "001*600*1", "1",
                // "Gem*Pack", "TelroDor" and appKey "abc" keep that order and join into
                // "001*600*11Gem*PackTelroDorabc" before signing.
                Arrays.sort(ordItems);
                String orderedString = ordItems[0] + ordItems[1] + ordItems[2]
                        + ordItems[3] + ordItems[4];
                // The signature is computed by utils.encodeBySHA over the sorted concatenation,
                // and it is the only value in the map that is derived from appKey.
                String sig = utils.encodeBySHA(orderedString);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("payitem", payitem);
                map.put("appmode", appmode);
                map.put("goodsmeta", goodsmeta);
                map.put("app_metadata", appTransferData);
                map.put("sig", sig);

                // utils.mapToString joins the five map entries into one string, and pay sets that
                // string as the request's prodcutId.
                goodsInfo = utils.mapToString(map);
            }
        } catch (Exception e) {
            TelrodorUtils.printExceptionLog(e);
        }
        return goodsInfo;
    }

    /**
     * Returns the EPlatform constant for the current login record: the code mapped by
     * EPlatform.getEnum when flag is 0, ePlatform_None for any other flag, and null if any
     * reflective step throws.
     */
    public Object getPlatform() {
        Object platform = null;

        try {
            Class<?> loginRet = Class.forName("com.tencent.msdk.api.LoginRet");
            Object ret = loginRet.newInstance();

            PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                    "com.tencent.msdk.api.WGPlatform", "WGGetLoginRecord",
                    new Class[] { loginRet }, new Object[] { ret });

            Class<?> callbackRet = Class.forName("com.tencent.msdk.api.CallbackRet");
            // flag and platform are declared on CallbackRet but read from a LoginRet object, which
            // works only because that object is a CallbackRet; otherwise getInt throws
            // IllegalArgumentException and null is returned.
            Field flagField = callbackRet.getDeclaredField("flag");

            int flag = flagField.getInt(ret);
            if (flag == 0) {
                Field platformField = callbackRet.getDeclaredField("platform");

                int platformInt = platformField.getInt(ret);
                platform = PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                        "com.tencent.msdk.consts.EPlatform", "getEnum",
                        new Class[] { int.class }, new Object[] { platformInt });
            } else {
                Class<?> ePlatform = Class.forName("com.tencent.msdk.consts.EPlatform");
                platform = ePlatform.getDeclaredField("ePlatform_None").get(null);
            }
        } catch (Exception e) {
            TelrodorUtils.printExceptionLog(e);
        }

        return platform;
    }

    /**
     * Each lifecycle forwarder passes straight to the matching WGPlatform static method, uses the
     * activity stored by init and catches nothing itself.
     */
    public void msdkOnRestart() {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.tencent.msdk.api.WGPlatform", "onRestart", null, null);
    }

    public void msdkOnResume() {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.tencent.msdk.api.WGPlatform", "onResume", null, null);
    }

    public void msdkOnPause() {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.tencent.msdk.api.WGPlatform", "onPause", null, null);
    }

    public void msdkOnStop() {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.tencent.msdk.api.WGPlatform", "onStop", null, null);
    }

    /**
     * Unlike the other forwarders, this one passes the activity as an argument.
     */
    public void msdkOnDestroy() {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.tencent.msdk.api.WGPlatform", "onDestory",
                new Class[] { Activity.class }, new Object[] { activity });
    }

    /**
     * The three values are boxed into the argument array and matched against int, int and Intent
     * parameters.
     */
    public void msdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                "com.tencent.msdk.api.WGPlatform", "onActivityResult",
                new Class[] { int.class, int.class, Intent.class }, new Object[] {
                        requestCode, resultCode, data });

        utils.logger2d("onActivityResult");
    }

    // 唤醒大厅
    public void msdkOnNewIntent(Intent intent) {
        // wakeUpFromHall reads activity.getIntent(), which on Android returns the launching intent
        // unless the activity has called setIntent with the new one.
        utils.logger2d("onNewIntent");

        // 唤醒大厅
        wakeUpFromHall();
    }

    // 判断是否由大厅唤醒的游戏
    private void wakeUpFromHall() {
        // Called from init and from msdkOnNewIntent; the result decides whether the intent is only
        // logged or is also passed to handleCallback.
        Boolean isWakeup = (Boolean) PluginUtils.invokeStaticMethod(
                activity.getClassLoader(), "com.tencent.msdk.api.WGPlatform",
                "wakeUpFromHall", new Class[] { Intent.class },
                new Object[] { activity.getIntent() });

        if (isWakeup) {
            utils.logger2d("LoginPlatform is Hall");
            utils.logger2d(activity.getIntent());
        } else {
            utils.logger2d("LoginPlatform is not Hall");
            utils.logger2d(activity.getIntent());

            // 非大厅拉起时，交给MSDK处理intent
            PluginUtils.invokeStaticMethod(activity.getClassLoader(),
                    "com.tencent.msdk.api.WGPlatform", "handleCallback",
                    new Class[] { Intent.class }, new Object[] { activity.getIntent() });
        }
    }
}
