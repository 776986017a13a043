/*
 * Drives a game-center SDK that is reached only through reflection. Each action builds an Intent,
 * wraps one of the callback handlers in a dynamic Proxy of the SDK's IDispatcherCallback
 * interface, and passes both to a static method of the SDK's Matrix class. One shared instance
 * keeps the Activity, the login result and two validity flags. The handlers write these back
 * through getInstance(), and pay() and sharing read them to decide whether to log in again first.
 * init() has to run first, because it stores the Activity and creates the helper that the later
 * calls use.
 */
package com.telrodor.sdk.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ShareInfo;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;
import com.telrodor.sdk.main.TelrodorShareCallback;
import com.telrodor.utils.qihoo.QihooUserInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class Qihoo {

	/**
	 * Lazily created singleton; getQihoo returns it without creating one, and setQihoo can replace
	 * it.
	 */
	private static Qihoo qihoo;

	private Activity activity;
	/**
	 * Built in init(); the login, pay, exit and share paths all dereference it, so they need
	 * init() to have run.
	 */
	private QihooUtil qihooUtil;
	/** 用户信息 */
	private QihooUserInfo mQihooUserInfo;
	/** 登录后获得的AccessToken */
	private String mAccessToken = null;
	/** 标记当前是否处于离线状态 */
	private boolean mIsInOffline = false;

	private TelroDorCallback sgCallback;
	/**
	 * The last share request and its callback are kept so that the no-argument qihooDoSdkShare()
	 * can repeat the share after a login.
	 */
	private TelrodorShareCallback sgShareCallback;
	private ShareInfo shareInfo;

	/** AccessToken是否可用 */
	private boolean isAccessTokenValid = true;

	/** QT是否可用 */
	private boolean isQTValid = true;

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances.
	 */
	public synchronized static Qihoo getInstance() {
		if (qihoo == null) {
			qihoo = new Qihoo();
		}
		return qihoo;
	}

	private Qihoo() {
	}

	/**
	 * Matrix.init(Activity) runs before the helper is built; the same Activity is later passed as
	 * the Context to every SDK call.
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		PluginUtils.invokeStaticMethod(
				activity.getClassLoader(),
				"com.qihoo.gamecenter.sdk.matrix.Matrix",
				"init", 
				new Class[] { Activity.class }, 
				new Object[] { activity });
		qihooUtil = new QihooUtil(activity);
	}

	/**
	 * paycode goes into the login handler, which resumes pay(paycode) when it is non-empty and the
	 * stored share otherwise, once user info arrives.
	 */
	public void login(String paycode) {
		mIsInOffline = false;
		Intent intent = qihooUtil.getLoginIntent();
		try {
			InvocationHandler loginCallbackInvocationHandler = new QihooLoginIDispatcherCallback(activity, sgCallback, paycode);
			// If the SDK class cannot be loaded, the ClassNotFoundException is only logged, so the
			// caller never gets a callback.
			Class<?> loginCallbackClassType = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
			Object loginCallback = Proxy.newProxyInstance(
									activity.getClassLoader(), 
									new Class[] { loginCallbackClassType }, 
									loginCallbackInvocationHandler);
			// Matrix.execute shows the login UI; the SDK later calls onFinished on the proxy.
			PluginUtils.invokeStaticMethod(
					activity.getClassLoader(), 
					"com.qihoo.gamecenter.sdk.matrix.Matrix", 
					"execute",
					new Class[] { Context.class, Intent.class, loginCallbackClassType }, 
					new Object[] { activity, intent, loginCallback });
			Logger.d("TelroDorSDK", "Qihoo.login() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Qihoo.login() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * The checks run in order: login info, then the access-token flag, then the QT flag. Any
	 * failure logs in again with paycode, and pay runs again once user info arrives. Example: a
	 * pay reply clears the token flag, so the next pay() re-logs in, and getUserInfo() sets both
	 * flags back to true before the retry.
	 */
	public void pay(String paycode) {
		if (!qihooUtil.checkLoginInfo(mQihooUserInfo)) {
			qihooUtil.reLogin(paycode);
		} else if (!isAccessTokenValid) {
			Logger.d("TelroDorSDK", "Qihoo.pay() -> AccessToken已失效，重新登录中...");
			qihooUtil.reLogin(paycode);
		} else if (!isQTValid) {
			Logger.d("TelroDorSDK", "Qihoo.pay() -> QT已失效，重新登录中...");
			qihooUtil.reLogin(paycode);
		} else {
			// A null pay info ends the call with no callback.
			QihooPayInfo payInfo = qihooUtil.getQihooPayInfo(true, paycode);
			if (payInfo != null) {
				Intent intent = qihooUtil.getPayIntent(payInfo);
				intent.putExtra("function_code", 1025);
				try {
					// The handler gets the helper and paycode so that it can start the re-login
					// itself when a reply reports an expired token.
					InvocationHandler payCallbackInvocationHandler = new QihooPayIDispatcherCallback(sgCallback, qihooUtil, paycode);
					Class<?> payCallbackClassType = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
					Object payCallback = Proxy.newProxyInstance(
											activity.getClassLoader(), 
											new Class[] { payCallbackClassType }, 
											payCallbackInvocationHandler);
					PluginUtils.invokeStaticMethod(
							activity.getClassLoader(), 
							"com.qihoo.gamecenter.sdk.matrix.Matrix",
							"invokeActivity", 
							new Class[] { Context.class, Intent.class, payCallbackClassType }, 
							new Object[] { activity, intent, payCallback });
					Logger.d("TelroDorSDK", "Qihoo.pay() -> Finish.");
				} catch (ClassNotFoundException e) {
					Logger.e("TelroDorSDK", "Qihoo.pay() -> Error.");
					TelrodorUtils.printExceptionLog(e);
				}
			}
		}
	}

	/**
	 * Returns true once the call is made and false only when an SDK class fails to load; the
	 * user's choice arrives later through sgExitCallback.
	 */
	public boolean showExit(final TelrodorExitCallback sgExitCallback) {
		try {
			Bundle bundle = new Bundle();
			// screen_orientation is true when the helper reports that the screen is not portrait.
			bundle.putBoolean("screen_orientation", !qihooUtil.isScreenOrientationPortrait());
			bundle.putInt("function_code", 2050);
			bundle.putString("ui_background_pictrue", "");
			
			Class<?> containerActivityClassType = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
			Intent intent = new Intent(activity, containerActivityClassType);
			intent.putExtras(bundle);
			
			InvocationHandler qihooQuitCallbackInvocationHandler = new QihooQuitIDispatcherCallback(sgExitCallback);
			Class<?> qihooIDispatcherCallbackClassType = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
			Object qihooQuitCallback = Proxy.newProxyInstance(
									activity.getClassLoader(), 
									new Class[] { qihooIDispatcherCallbackClassType }, 
									qihooQuitCallbackInvocationHandler);
			PluginUtils.invokeStaticMethod(
						activity.getClassLoader(), 
						"com.qihoo.gamecenter.sdk.matrix.Matrix",
						"invokeActivity", 
						new Class[] { Context.class, Intent.class, qihooIDispatcherCallbackClassType }, 
						new Object[] { activity, intent, qihooQuitCallback });
			Logger.d("TelroDorSDK", "Qihoo.showExit() -> Finish.");
			return true;
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "Qihoo.showExit() -> Error.");
			TelrodorUtils.printExceptionLog(e);
			return false;
		}
	}

	public void qihooDoSdkShare() {
		qihooDoSdkShare(shareInfo, sgShareCallback);
	}

	/**
	 * Returns false only for an empty title or description, before anything is stored. Otherwise
	 * it returns true, even when it re-logs in or the SDK class fails to load.
	 */
	public boolean qihooDoSdkShare(final ShareInfo shareInfo, final TelrodorShareCallback sgShareCallback) {
		if (TextUtils.isEmpty(shareInfo.getTitle()) || TextUtils.isEmpty(shareInfo.getDesc())) {
			return false;
		}
		// Stored before the login check, so the replay after a re-login uses this request.
		this.shareInfo = shareInfo;
		this.sgShareCallback = sgShareCallback;
		if (!qihooUtil.checkLoginInfo(mQihooUserInfo)) {
			// A null paycode sends the login handler to the share branch afterwards.
			qihooUtil.reLogin(null);
		} else {
			try {
				InvocationHandler qihooShareCallbackIH = new QihooShareIDispatcherCallback(sgShareCallback);
				Class<?> qihooIDispatcherCallbackClass = Class.forName("com.qihoo.gamecenter.sdk.common.IDispatcherCallback");
				Object qihooIDispatcherCallback = Proxy.newProxyInstance(
												activity.getClassLoader(), 
												new Class[] { qihooIDispatcherCallbackClass }, 
												qihooShareCallbackIH);
				
				Intent intent = qihooUtil.getShareIntent(shareInfo);
				
				PluginUtils.invokeStaticMethod(
						activity.getClassLoader(), 
						"com.qihoo.gamecenter.sdk.matrix.Matrix",
						"invokeActivity", 
						new Class[] { Context.class, Intent.class, qihooIDispatcherCallbackClass }, 
						new Object[] { activity, intent, qihooIDispatcherCallback });
				Logger.d("TelroDorSDK", "Qihoo.qihooDoSdkShare() -> Finish.");
			} catch (ClassNotFoundException e) {
				Logger.e("TelroDorSDK", "Qihoo.qihooDoSdkShare() -> Error.");
				TelrodorUtils.printExceptionLog(e);
			}
		}
		return true;
	}

	public void qihooOnDestroy() {
		PluginUtils.invokeStaticMethod(
				activity.getClassLoader(), 
				"com.qihoo.gamecenter.sdk.matrix.Matrix",
				"destroy", 
				new Class[] { Context.class }, 
				new Object[] { activity });
	}

	public void clearLoginResult() {
		mQihooUserInfo = null;
	}

	// getter, setter //////////////////////////////////////////////////////////////////////////////////
	
	public static Qihoo getQihoo() {
		return qihoo;
	}

	public static void setQihoo(Qihoo qihoo) {
		Qihoo.qihoo = qihoo;
	}

	public TelroDorCallback getSgCallback() {
		return sgCallback;
	}

	public QihooUserInfo getmQihooUserInfo() {
		return mQihooUserInfo;
	}

	public void setmQihooUserInfo(QihooUserInfo mQihooUserInfo) {
		this.mQihooUserInfo = mQihooUserInfo;
	}

	public String getmAccessToken() {
		return mAccessToken;
	}

	public void setmAccessToken(String mAccessToken) {
		this.mAccessToken = mAccessToken;
	}

	public boolean ismIsInOffline() {
		return mIsInOffline;
	}

	public void setmIsInOffline(boolean mIsInOffline) {
		this.mIsInOffline = mIsInOffline;
	}

	public boolean isAccessTokenValid() {
		return isAccessTokenValid;
	}

	/**
	 * The pay handler clears this on its token-expired code. It is set true again on each
	 * user-info request and on pay replies 0, 1, -1 and -2.
	 */
	public void setAccessTokenValid(boolean isAccessTokenValid) {
		this.isAccessTokenValid = isAccessTokenValid;
	}

	public boolean isQTValid() {
		return isQTValid;
	}

	public void setQTValid(boolean isQTValid) {
		this.isQTValid = isQTValid;
	}
}
