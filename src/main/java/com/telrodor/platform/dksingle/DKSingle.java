/*
 * Drives an external DKPlatform SDK entirely by reflection through one shared instance. init
 * stores the activity, creates a Handler for exit requests, obtains the DKPlatform object and
 * calls its init with a dynamic proxy backed by DKSingleInitCallback. That callback can then call
 * initAds, which passes a second proxy to bdgameInit. showExit posts the caller's exit callback to
 * the handler, whose handleMessage calls bdgameExit with a DKSingleExitCallback proxy. init must
 * run first, because activity, handler and dkPlatform are set only there.
 */
package com.telrodor.platform.dksingle;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class DKSingle {
    
    private static DKSingle dkSingle;
    
    /**
     * Synchronized so that concurrent first calls still create a single instance, which initAds
     * relies on when it reads dkPlatform through getInstance().
     */
    public static synchronized DKSingle getInstance(){
        if(null == dkSingle){
            dkSingle = new DKSingle();
        }
        return dkSingle;
    }
    
    private DKSingle(){
        
    }
    
    /**
     * Holds the object returned by the reflective DKPlatform.getInstance call and is the receiver
     * for every later invokeMethod; it stays null if init fails before that call.
     */
    private Object dkPlatform;//DKPlatform
    public Activity activity;
    public static Activity mActivity;
    public static Handler handler;
    
    public Object getInstanceDKPlatform(){
        return dkPlatform;
    }
    
    public void init(final Activity activity) {
        this.activity = activity;
        mActivity = activity;
        try {
            // The no-argument Handler binds to the calling thread's Looper, so init must be called
            // on a thread that has one, and handleMessage runs on that thread. Otherwise
            // construction throws and the catch below only logs it.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // msg.obj is the TelrodorExitCallback that showExit placed in the message.
                    TelrodorExitCallback sgExitCallback = (TelrodorExitCallback) msg.obj;
                    try{
                        DKSingleExitCallback dkSingleExitCallback = new DKSingleExitCallback(sgExitCallback, mActivity);
                        Class<?> iDKSDKCallBack = Class.forName("com.duoku.platform.single.callback.IDKSDKCallBack");
                        // Each method the SDK calls on this proxy is routed to
                        // DKSingleExitCallback.invoke.
                        Object exitCallbackProxy = Proxy.newProxyInstance(mActivity.getClassLoader(), new Class[] { iDKSDKCallBack }, dkSingleExitCallback);
                        PluginUtils.invokeMethod(mActivity.getClassLoader(), "com.duoku.platform.single.DKPlatform", "bdgameExit", dkPlatform, new Class[]{Activity.class, iDKSDKCallBack}, new Object[]{mActivity, exitCallbackProxy});
                    }catch(Exception e){
                        TelrodorUtils.printExceptionLog(e);
                        // Takes the message from the underlying exception when reflection wrapped
                        // it in InvocationTargetException, otherwise from the exception itself;
                        // String.valueOf turns a null message into the text "null".
                        String error = null;
                        if (e instanceof InvocationTargetException) {
                            Throwable targetEx = ((InvocationTargetException) e).getTargetException();
                            if (targetEx != null) {
                                error = targetEx.getMessage();
                            }
                        }else{
                            error = e.getMessage();
                        }
                        Log.i("Baidu", String.valueOf(error));
                    }
                }
            };
            
            DKSingleInitCallback dkSingleInitCallback = new DKSingleInitCallback();
            
            Class<?> iDKSDKCallBack = Class.forName("com.duoku.platform.single.callback.IDKSDKCallBack");
            Object initCallbackProxy = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { iDKSDKCallBack }, dkSingleInitCallback);
            
            // These two classes are loaded only so that the reflective lookup of init has the
            // right parameter types; the matching arguments are passed as null.
            Class<?> dkCMMMDataClass = Class.forName("com.duoku.platform.single.item.DKCMMMData");
            
            Class<?> dkCMGBDataClass = Class.forName("com.duoku.platform.single.item.DKCMGBData");
            
            dkPlatform = PluginUtils.invokeStaticMethod(activity.getClassLoader(), "com.duoku.platform.single.DKPlatform", "getInstance", null, null);
            
            Class<?> sdkModeClass = Class.forName("com.duoku.platform.single.DKPlatformSettings$SdkMode");
            // Selects the second constant of SdkMode by position, so the choice depends on that
            // enum's declaration order.
            Object  mode = sdkModeClass.getEnumConstants()[1];
            PluginUtils.invokeMethod(activity.getClassLoader(), "com.duoku.platform.single.DKPlatform","init", dkPlatform, new Class[]{Activity.class, boolean.class, sdkModeClass, dkCMMMDataClass, dkCMGBDataClass, iDKSDKCallBack}, new Object[]{activity,true,mode,null,null, initCallbackProxy});
            
            Logger.d("TelroDorSDK", "DKSingle.init() -> Finish.");
        }catch (Exception e) {
            Logger.e("TelroDorSDK", "DKSingle.init() -> Error.");
            TelrodorUtils.printExceptionLog(e);
        }
    }
    
    /**
     * Triggered from DKSingleInitCallback after init; it uses the activity field stored by init.
     */
    public void initAds(){
        try{
            DKSingleAdsCallback dkSingleAdsCallback = new DKSingleAdsCallback();
            Class<?> iDKSDKCallBack = Class.forName("com.duoku.platform.single.callback.IDKSDKCallBack");
            Object adsCallbackProxy = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { iDKSDKCallBack }, dkSingleAdsCallback);
            PluginUtils.invokeMethod(activity.getClassLoader(), "com.duoku.platform.single.DKPlatform", "bdgameInit", getInstance().getInstanceDKPlatform(),  new Class[]{Activity.class, iDKSDKCallBack}, new Object[]{activity, adsCallbackProxy});
        }catch(Exception e){
            TelrodorUtils.printExceptionLog(e);
        }
    }
    
    /**
     * Returns true at once; the user's decision arrives later through sgExitCallback, once the
     * handler has called bdgameExit.
     */
    public boolean showExit(final TelrodorExitCallback sgExitCallback) {
        Message objMsg = Message.obtain(handler);
        objMsg.obj = sgExitCallback;
        handler.sendMessage(objMsg);
        return true;
    }
    
}
