package cn.telrodor.pluginx.controller;

import android.content.Context;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.handler.Logger;

/**
 * Tells which SDK the channel names first and reports logins and charges with the channel's app
 * id, channel and version.
 */
public class PluginController {
	private static PluginController instance;

	private PluginController() {
	}

	/**
	 * The context is not read here. The first call creates the single instance and later calls
	 * return it. It is synchronized so two first calls cannot make two instances.
	 */
	public static synchronized PluginController getInstance(Context context) {
		if (instance == null) {
			instance = new PluginController();
		}
		return instance;
	}

	/**
	 * The channel's sdk key as an SDK flag, -1 when absent or not a number.
	 */
	public int getCurrentSDK() {
		try {
			return Integer.parseInt(ChammdBean.getSdk());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Only logs the state with the channel info. Nothing else happens here.
	 */
	public static void loginout(int state) {
		Logger.i("TelroDorSDK", "loginout " + state + " " + channelInfo());
	}

	/**
	 * state is boxed, so a null state prints as "null" instead of failing.
	 */
	public static void charge(String orderId, String code, String extra, Integer state) {
		Logger.i("TelroDorSDK", "charge orderId=" + orderId + " code=" + code + " extra=" + extra + " state=" + state + " " + channelInfo());
	}

	private static String channelInfo() {
		return "appId=" + ChammdBean.getAppid() + " channel=" + ChammdBean.getChannel() + " version=" + ChammdBean.getVersion();
	}
}
