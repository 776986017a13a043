/*
 * Routes purchase requests to one of many payment SDKs picked by an integer flag, and passes
 * activity lifecycle, exit, share, ad and more-game calls on to those SDKs. init must run first,
 * because it sets the static context, callback and service that every other method uses. A
 * purchase starts in choicePay or choiceOtherPay, which store payCode and choose sdkFlag; a
 * message with code 7050 then makes handlePay dispatch on that flag. When the chosen SDK is
 * unavailable or reports failure, pay walks numbered entries of the paycode properties using
 * sdkCount, then falls back to the SIM operator's default, and finally reports result code 2
 * through the callback.
 */
package com.telrodor.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.ContextUtils;

import com.telrodor.integration.CallbackHandler;
import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.ShareInfo;
import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.InitHandler;
import com.telrodor.integration.handler.Logger;
import com.telrodor.platform.dksingle.DKSingle;
import com.telrodor.platform.jesgoo.Jesgoo;
import com.telrodor.sdk.alipay.Alipay;
import com.telrodor.sdk.amigo.Amigo;
import com.telrodor.sdk.cmgame.Cmgame;
import com.telrodor.sdk.dnpay.DnPay;
import com.telrodor.sdk.egame.Egame;
import com.telrodor.sdk.ehoo.Ehoo;
import com.telrodor.sdk.huawei.Huawei;
import com.telrodor.sdk.jolo.Jolo;
import com.telrodor.sdk.jr.JR;
import com.telrodor.sdk.lyhtgh.Lyhtgh;
import com.telrodor.sdk.m4399.M4399;
import com.telrodor.sdk.mango.Mango;
import com.telrodor.sdk.mario.Mario;
import com.telrodor.sdk.meitu.Meitu;
import com.telrodor.sdk.migame.Migame;
import com.telrodor.sdk.mm.MM;
import com.telrodor.sdk.moe.Moe;
import com.telrodor.sdk.msdk.MSDK;
import com.telrodor.sdk.mstore.MStore;
import com.telrodor.sdk.oppo.OPPO;
import com.telrodor.sdk.qihoo.Qihoo;
import com.telrodor.sdk.sky.Sky;
import com.telrodor.sdk.smilegame.SG;
import com.telrodor.sdk.uc.UC;
import com.telrodor.sdk.wechat.WeChat;
import com.telrodor.sdk.womusic.WoMusic;
import com.telrodor.sdk.woplus.WoPlus;
import com.telrodor.sdk.woplussms.WoPlusSMS;
import com.telrodor.sdk.wostore.WoStore;
import com.telrodor.statistics.kugou.Kugou;

import java.util.Properties;

/**
 * All state is static, so only one purchase is tracked at a time: a second choicePay before the
 * first finishes overwrites payCode, sdkFlag and sdkCount for both.
 */
public class Pay {
    
    /**
     * These four values, through realCode, price and orderId, are filled in through the setters at
     * the end by other code; Pay itself only stores and returns them.
     */
    private static String address;
    private static String realCode;
    private static String price;
    private static String orderId;
    private static String payCode;
    /**
     * Iteration state for choicePay: 0 means a fresh start, a positive n is the next properties
     * key to try, and null means the operator default is in use and no further SDK will be tried.
     */
    private static Integer sdkCount;
    
    /**
     * Flag of the SDK chosen for the current purchase; it stays 0, the int default, until a
     * purchase picks one, and the lifecycle methods below also read it.
     */
    private static int sdkFlag;
    /**
     * Holds the application context rather than the activity passed to init.
     */
    private static Context context;
    private static CallbackHandler callback;
    private static TelroDorService service;
    
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that first
     * initialises Pay, and handlePay runs there after the calling method has returned.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only code 7050, posted by choiceOtherPay and pay, is handled; msg.obj carries the
            // paycode, and sdkFlag is read from the static field when the message runs, not when
            // it was posted.
            if (msg.what == 7050) {
                handlePay(msg.obj.toString());
            }
        }
    };
    
    public static void init(Activity activity, TelroDorCallback sgCallback) {
        Logger.i("TelroDorSDK", "Invoke init()");
        context = activity.getApplicationContext();
        callback = new CallbackHandler(activity, sgCallback);
        service = new TelroDorService();
        
        // The controller instance is obtained with the activity before loginout(0) is called on
        // it; smilegameDestroy makes the same loginout(0) call.
        PluginController.getInstance(activity);
        PluginController.loginout(0);
        
        // Third-party, ad and stats SDKs are initialised after the callback exists, since the
        // third-party init receives it.
        service.initOtherSDK(activity, callback); //第三方SDK初始化
        service.initADPlatform(activity); //广告SDK初始化
        service.initStatsSDK(activity); //统计SDK初始化
    }
    
    /**
     * 选择正常计费
     */
    public static void choicePay(String paycode) {
        Logger.i("TelroDorSDK", "Invoke choicePay()");
        payCode = paycode;
        // Resetting to 0 makes pay ask PluginController for the current SDK first, before any
        // paycode properties entry.
        sdkCount = 0;
        pay(paycode);
    }
    
    /**
     * 选择第三方默认计费
     */
    public static void choiceOtherPay(String paycode) {
        // Unlike choicePay, sdkCount is left as a previous purchase left it, so whether a later
        // failure iterates to other SDKs depends on that earlier state.
        Logger.i("TelroDorSDK", "Invoke choiceOtherPay()");
        payCode = paycode;
        String otherSDK = ChammdBean.getDefaultOTHER();
        // The default other-SDK name from ChammdBean is mapped to a flag; -1 means no flag
        // matched, and the purchase ends at once with result code 2.
        sdkFlag = service.getSDKFlagByPaycodeFile(otherSDK);
        if(sdkFlag == -1){
            Logger.e("TelroDorSDK", "获取第三方默认计费SDK失败.");
            callback.telrodorCallback(2, payCode, "", "获取第三方默认计费SDK失败.");
            return;
        }
        Message msg = new Message();
        msg.what = 7050;
        msg.obj = paycode;
        handler.sendMessage(msg);
    }
    
    /**
     * Chooses sdkFlag for one attempt and posts it to the handler; it is re-entered from the
     * failure paths below, each time advancing sdkCount by one properties key.
     */
    private static void pay(String paycode){
        // Clears the flag from the previous attempt, so on a retry only the properties lookup or
        // the operator default can pick the next SDK.
        sdkFlag = -1;
        Properties properties = service.getPaycodeFile(context);
        // Callers must keep sdkCount non-null here, as comparing a null Integer with 0 unboxes it;
        // the three retry paths check for null before calling pay.
        if(sdkCount == 0) {
            sdkFlag = PluginController.getInstance(context).getCurrentSDK();
            sdkCount++;
        }
        
        // Pick the next SDK from the paycode file, falling back to the SIM operator's default
        if(service.judgePaymentWayUnavailable(sdkFlag)){
            // The properties walk needs a non-empty SIM type, a loaded paycode file and an active
            // iteration; otherwise sdkFlag stays as set above and the operator default is tried
            // only if it is -1.
            if(!"".equals(ContextUtils.getSimCardType(context)) && properties != null && sdkCount != null){
                // Keys are counters as strings: on the first attempt sdkCount is 1 after the
                // increment above, so key "1" is read and sdkCount becomes 2; a missing key yields
                // -1.
                String sdkName = properties.getProperty(String.valueOf(sdkCount++), null);
                sdkFlag = sdkName != null ? service.getSDKFlagByPaycodeFile(sdkName) : -1;
            }
            if(sdkFlag == -1){
                String defaultSDK = service.judgeOperatorBySimCard(context);
                sdkFlag = service.getSDKFlagByPaycodeFile(defaultSDK);
                // Setting null marks the last resort, so any failure from the default SDK is
                // reported to the game instead of retried.
                sdkCount = null;
                if(sdkFlag == -1){
                    Logger.e("TelroDorSDK", "获取默认计费SDK失败.");
                    callback.telrodorCallback(2, paycode, "", "获取默认计费SDK失败.");
                    return;
                }
            }
        }
        
        // Dispatch goes through the handler rather than a direct handlePay call.
        Message msg = new Message();
        msg.what = 7050;
        msg.obj = paycode;
        handler.sendMessage(msg);
    }
    
    /**
     * Calls pay on the SDK that matches sdkFlag, or sends the request back into iteration when
     * that SDK is judged unavailable.
     */
    private static void handlePay(String paycode) {
        Logger.i("TelroDorSDK", "Invoke handlePay()");
        if(service.judgePaymentWayUnavailable(sdkFlag)){
            uninitIteratePay(paycode);
            return;
        }
        // Each case calls only the SDK's getInstance() and starts payment with the same paycode;
        // results come back through that SDK, not through a return value here.
        switch(sdkFlag){
        case 0:
            MM.getInstance().pay(paycode);
            break;
        case 1:
            Cmgame.getInstance().pay(paycode);
            break;
        case 2:
            WoStore.getInstance().pay(paycode);
            break;
        case 3:
            WoMusic.getInstance().pay(paycode);
            break;
        case 4:
            Egame.getInstance().pay(paycode);
            break;
        case 6:
            Lyhtgh.getInstance().pay(paycode);
            break;
        case 7:
            WoPlus.getInstance().pay(paycode);
            break;
        case 8:
            WoPlusSMS.getInstance().pay(paycode);
            break;
        case 9:
            DnPay.getInstance().pay(paycode);
            break;
        case 10:
            JR.getInstance().pay(paycode);
            break;
        case 11:
            SG.getInstance().pay(paycode);
            break;
        case 12:
            WeChat.getInstance().pay(paycode);
            break;
        case 13:
            Sky.getInstance().pay(paycode);
            break;
        case 14:
            Migame.getInstance().pay(paycode);
            break;
        case 15:
            UC.getInstance().pay(paycode);
            break;
        case 16:
            Huawei.getInstance().pay(paycode);
            break;
        case 17:
            Qihoo.getInstance().pay(paycode);
            break;
        case 18:
            Ehoo.getInstance().pay(paycode);
            break;
        case 19:
            Jolo.getInstance().pay(paycode);
            break;
        case 20:
            Mango.getInstance().pay(paycode);
            break;
        case 21:
            MStore.getInstance().pay(paycode);
            break;
        case 22:
            Meitu.getInstance().login(paycode);
            break;
        case 23:
            Mario.getInstance().pay(paycode);
            break;
        case 24:
            OPPO.getInstance().pay(paycode);
            break;
        case 25:
            Moe.getInstance().pay(paycode);
            break;
        case 26:
            MSDK.getInstance().pay(paycode);
            break;
        case 27:
            Alipay.getInstance().pay(paycode);
            break;
        case 28:
            Amigo.getInstance().pay(paycode);
            break;
        case 29:
            M4399.getInstance().pay(paycode);
            break;
        // Flags with no case, 5 and -1 among them, are treated like an uninitialised SDK and go to
        // the next candidate.
        default:
            uninitIteratePay(paycode);
            break;
        }
    }

    /**
     * Retries with the next SDK while iteration is active; once sdkCount is null it reports result
     * code 2 with the flag in the message.
     */
    private static void uninitIteratePay(String paycode){
        Logger.e("TelroDorSDK", "计费SDK：" + sdkFlag + "未初始化.");
        if (sdkCount != null)
            pay(paycode);
        else
            callback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
    }
    
    /**
     * 获取计费编码失败，迭代调用计费SDK
     */
    public static void noGetPaycodeIteratePay(String paycode){
        // Called from outside when the current SDK could not get a billing code; it takes the same
        // retry-or-report path as uninitIteratePay.
        Logger.e("TelroDorSDK", "计费SDK：" + sdkFlag + "获取计费编码失败.");
        if (sdkCount != null)
            pay(paycode);
        else
            callback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
    }
    
    /**
     * 判断否正在迭代调用其他的计费SDK
     */
    public static boolean callbackFailureIteratePay(int resultCode, String errorInfo){
        // Returns true when the failure was handled by starting another attempt with the stored
        // payCode, telling the caller not to pass it on; result code 1 or no active iteration
        // returns false.
        if(1 == resultCode || sdkCount == null){
            return false;
        } else{
            Logger.e("TelroDorSDK", "SDK：" + sdkFlag + "计费失败,返回码：" + resultCode + ",错误信息：" + errorInfo);
            pay(payCode);
            return true;
        }
    }
    
    /**
     * Stores the exit callback, then lets at most one SDK show its exit dialog and returns that
     * SDK's answer; false means no dialog was shown.
     */
    public static boolean telrodorExit(TelrodorExitCallback sgExitCallback){
        Logger.i("TelroDorSDK", "Invoke telrodorExit().");
        callback.setSgExitCallback(sgExitCallback);
        // An exit dialog is shown only when the setting is not "-1". The first SDK in the chain
        // that passes the exit-position check handles it, so the order decides which dialog appears.
        if(!"-1".equals(ChammdBean.getShowExit())){
            if(InitHandler.sdk(1, InitHandler.POSITION_EXIT))
                return Cmgame.getInstance().showExit(callback);
            else if(InitHandler.sdk(4, InitHandler.POSITION_EXIT))
                return Egame.getInstance().showExit(callback);
            else if(InitHandler.sdk(17, InitHandler.POSITION_EXIT))
                return Qihoo.getInstance().showExit(callback);
            else if(InitHandler.adSDK("DKSingle", InitHandler.POSITION_EXIT))
                return DKSingle.getInstance().showExit(callback);
            else if(InitHandler.statsSDK("Kugou", InitHandler.POSITION_EXIT))
                return Kugou.getInstance().showExit(callback);
            // Reached when the exit setting is on but no SDK in the chain is set for the exit
            // position.
            return false;
        }
        return false;
    }
    
    /**
     * The share callback is registered before the checks, so it is replaced even when no share is
     * started and false is returned.
     */
    public static boolean telrodorShare(ShareInfo shareInfo, TelrodorShareCallback sgShareCallback){
        Logger.i("TelroDorSDK", "Invoke telrodorShare().");
        Logger.d("TelroDorSDK", "Pay.telrodorShare() -> " + shareInfo);
        callback.setSgShareCallback(sgShareCallback);
        // Sharing needs both a non-null ShareInfo and a share setting other than "0". Only Qihoo
        // at the share position can share.
        if(shareInfo != null && telrodorShareIsOpen()){
            // Only the SDK with flag 17 is checked for the share position; with any other setup
            // sharing returns false.
            if(InitHandler.sdk(17, InitHandler.POSITION_SHARE)){
                return Qihoo.getInstance().qihooDoSdkShare(shareInfo, callback);
            }
        }
        return false;
    }
    
    public static String getTelrodorChannelId(){
        return ChammdBean.getChannel();
    }
    
    public static boolean telrodorShareIsOpen(){
        // Sharing counts as open for every setting except "0", null included.
        return !"0".equals(ChammdBean.getShowShare());
    }
    
    /**
     * 非手动选择计费模式，支付方式是否存在
     */
    public static boolean telrodorExistOtherPayment(){
        // The same "-1" value makes choiceOtherPay fail, so a game can check this first.
        return !"-1".equals(ChammdBean.getDefaultOTHER());
    }
    
    /**
     * 更多游戏
     */
    public static void telrodorMoreGame() {
        Logger.i("TelroDorSDK", "Invoke telrodorMoreGame().");
        // Both SDKs can show their more-games view in one call, since each check is separate; each
        // runs when it is the current payment SDK or its init setting is "1".
        if(sdkFlag == 1 || "1".equals(ChammdBean.getInitCmgame()))
            Cmgame.getInstance().showMoreGame();
        if(sdkFlag == 4 || "1".equals(ChammdBean.getInitEgame()))
            Egame.getInstance().showMoreGame();
    }
    
    /**
     * 展示广告
     */
    public static void telrodorAdvertisement() {
        Logger.i("TelroDorSDK", "Invoke telrodorAdvertisement().");
        // Ads are shown only when the ad SDK's init setting is "1"; sdkFlag plays no part.
        if("1".equals(ChammdBean.getInitJesgoo())){
            Jesgoo.getInstance().showAdvertisement();
        }
    }
    
    /*
     * activity生命周期onActivityResult回调
     */
    public static void smilegameActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each lifecycle forwarder below uses the same test: call an SDK when sdkFlag equals its
        // payment flag or its init setting in ChammdBean is "1". Before any purchase sdkFlag is 0,
        // which no test here matches.
        Logger.i("TelroDorSDK", "Invoke smilegameActivityResult().");
        if(sdkFlag == 3 || "1".equals(ChammdBean.getInitWoMusic()))
            WoMusic.getInstance().woMusicOnActivityResult(requestCode, resultCode, intent);
        if(sdkFlag == 7 || "1".equals(ChammdBean.getInitWoPlus()))
            WoPlus.getInstance().woPlusOnActivityResult(requestCode, resultCode, intent);
        if(sdkFlag == 8 || "1".equals(ChammdBean.getInitWoPlusSMS()))
            WoPlusSMS.getInstance().woPlusSMSOnActivityResult(requestCode, resultCode, intent);
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnActivityResult(requestCode, resultCode, intent);
    }
    
    /*
     * activity生命周期onRestart回调
     */
    public static void smilegameRestart() {
        // Only the SDK with flag 26 gets the restart event.
        Logger.i("TelroDorSDK", "Invoke smilegameRestart().");
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnRestart();
    }
    
    /*
     * activity生命周期onResume回调
     */
    public static void smilegameResume() {
        Logger.i("TelroDorSDK", "Invoke smilegameResume().");
        // The seven resume checks are separate, so several SDKs can receive onResume in the same
        // call.
        if(sdkFlag == 10 || "1".equals(ChammdBean.getInitJR()))
            JR.getInstance().jrOnResume();
        if(sdkFlag == 19 || "1".equals(ChammdBean.getInitJolo()))
            Jolo.getInstance().joloOnResume();
        if(sdkFlag == 16 || "1".equals(ChammdBean.getInitHuawei()))
            Huawei.getInstance().huaweiOnResume();
        if(sdkFlag == 23 || "1".equals(ChammdBean.getInitMario()))
            Mario.getInstance().marioOnResume();
        if(sdkFlag == 24 || "1".equals(ChammdBean.getInitOPPO()))
            OPPO.getInstance().oppoOnResume();
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnResume();
        if(sdkFlag == 25 || "1".equals(ChammdBean.getInitMoe()))
            Moe.getInstance().moeOnResume();
    }
    
    /*
     * activity生命周期onPause回调
     */
    public static void smilegamePause() {
        Logger.i("TelroDorSDK", "Invoke smilegamePause().");
        // The pause checks cover five of the SDKs that get onResume; 19 and 25 are not notified
        // here.
        if(sdkFlag == 10 || "1".equals(ChammdBean.getInitJR()))
            JR.getInstance().jrOnPause();
        if(sdkFlag == 16 || "1".equals(ChammdBean.getInitHuawei()))
            Huawei.getInstance().huaweiOnPause();
        if(sdkFlag == 23 || "1".equals(ChammdBean.getInitMario()))
            Mario.getInstance().marioOnPause();
        if(sdkFlag == 24 || "1".equals(ChammdBean.getInitOPPO()))
            OPPO.getInstance().oppoOnPause();
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnPause();
    }
    
    /*
     * activiy生命周期onDestroy回调
     */
    public static void smilegameDestroy() {
        Logger.i("TelroDorSDK", "Invoke smilegameDestroy().");
        // Every initialised or current SDK is released; more than one can run in one call.
        if(sdkFlag == 11 || "1".equals(ChammdBean.getInitSG()))
            SG.getInstance().sgOnDestroy();
        if(sdkFlag == 12 || "1".equals(ChammdBean.getInitWeChat()))
            WeChat.getInstance().unRegisterReceiver();
        if(sdkFlag == 13 || "1".equals(ChammdBean.getInitSky()))
            Sky.getInstance().skyOnDestroy();
        if(sdkFlag == 17 || "1".equals(ChammdBean.getInitQihoo()))
            Qihoo.getInstance().qihooOnDestroy();
        if(sdkFlag == 19 || "1".equals(ChammdBean.getInitJolo()))
            Jolo.getInstance().joloOnDestroy();
        if(sdkFlag == 20 || "1".equals(ChammdBean.getInitMango()))
            Mango.getInstance().mangoOnDestroy();
        if(sdkFlag == 25 || "1".equals(ChammdBean.getInitMoe()))
            Moe.getInstance().moeOnDestroy();
        if(sdkFlag == 16 || "1".equals(ChammdBean.getInitHuawei()))
            Huawei.getInstance().huaweiOnDestroy();
        if(sdkFlag == 21 || "1".equals(ChammdBean.getInitMStore()))
            MStore.getInstance().mStoreOnDestroy();
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnDestroy();
        if(sdkFlag == 29 || "1".equals(ChammdBean.getInitM4399()))
            M4399.getInstance().m4399OnDestroy();
        if(sdkFlag == 15 || "1".equals(ChammdBean.getInitUC()))
            UC.getInstance().ucOnDestroy();
        // This stats SDK has no payment flag, so only its init setting decides.
        if("1".equals(ChammdBean.getInitKugou()))
            Kugou.getInstance().kugouOnDestroy();
        // Runs after all SDK destroys, as the same loginout(0) call made in init.
        PluginController.loginout(0);
    }
    
    /*
     * activity生命周期onStop回调
     */
    public static void smilegameStop(){
        Logger.i("TelroDorSDK", "Invoke smilegameStop().");
        // Only the SDK with flag 26 is told about onStop.
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnStop();
    }
    
    /*
     * activity生命周期onNewIntent回调（在setIntent之后调用）
     */
    public static void smilegameNewIntent(Intent intent) {
        Logger.i("TelroDorSDK", "Invoke smilegameNewIntent().");
        // Forwards the intent the activity already set, only to the SDK with flag 26.
        if(sdkFlag == 26 || "1".equals(ChammdBean.getInitMSDK()))
            MSDK.getInstance().msdkOnNewIntent(intent);
    }
    
    public static String getPayCode() {
        // Returns the paycode of the latest choicePay or choiceOtherPay, which
        // callbackFailureIteratePay also retries with.
        return payCode;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        Pay.address = address;
    }

    public static String getRealCode() {
        return realCode;
    }

    public static void setRealCode(String realCode) {
        Pay.realCode = realCode;
    }

    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        Pay.price = price;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        Pay.orderId = orderId;
    }

    /**
     * Returns 0 before any purchase picks a flag, the same value as the first case in handlePay,
     * and -1 after a selection that found no SDK.
     */
    public static int getSdkFlag() {
        return sdkFlag;
    }
    
}
