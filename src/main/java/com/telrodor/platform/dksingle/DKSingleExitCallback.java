/*
 * Receives the SDK's exit-dialog callbacks through a dynamic proxy and passes the outcome to the
 * Telrodor exit callback.
 */
package com.telrodor.platform.dksingle;

import android.app.Activity;

import com.telrodor.sdk.main.TelrodorExitCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DKSingleExitCallback implements InvocationHandler{

    /**
     * Static, so each new instance overwrites the callback and activity that every existing proxy
     * uses.
     */
    private static TelrodorExitCallback sgExitCallback;
    private static Activity activity;
    
    public DKSingleExitCallback(TelrodorExitCallback sgExitCallback, Activity activity) {
        DKSingleExitCallback.sgExitCallback = sgExitCallback;
        DKSingleExitCallback.activity = activity;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // On onResponse it finishes the activity, reports true and kills its own process. Any
        // other method invoked on the proxy reports false.
        if (method.getName().equals("onResponse")) {
            activity.finish();
            sgExitCallback.telrodorExitCallback(true);
            android.os.Process.killProcess(android.os.Process.myPid());
        }else{
            sgExitCallback.telrodorExitCallback(false);
        }
        return null;
    }

}
