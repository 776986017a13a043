/*
 * Declares native calls into the game library, which loads when the class is first used.
 */
package org.cocos2dx.cpp;

//调用cocos2dx的函数  
public class JavaCallCpp {  
    public static native void ExitGame();
    public static native void PayScucess(String payid);
    public static native void PayFailed(String payid);
    
    static {  
        System.loadLibrary("cocos2dcpp");  
    }  
}
