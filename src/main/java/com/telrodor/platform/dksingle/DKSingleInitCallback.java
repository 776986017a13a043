/*
 * Handles the SDK's init callback through a dynamic proxy and starts ad initialisation when the
 * response asks for it.
 */
package com.telrodor.platform.dksingle;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DKSingleInitCallback implements InvocationHandler {
    
    
    public DKSingleInitCallback() {
        
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("onResponse")) {
            // Only the first argument is read; String.valueOf gives "null" for a null value, which
            // then fails JSON parsing.
            String response = String.valueOf(args[0]);
            Log.d("GameMainActivity", response);
            
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws when "function_code" is missing or not numeric; the catch below
                // only prints the stack trace, so initAds is not called.
                int functionCode = jsonObject.getInt("function_code");
                // function code 5001 triggers ad initialization
                if (functionCode == 5001) {
                    DKSingle.getInstance().initAds();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
