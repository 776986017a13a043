/*
 * Turns a stored prepay id into a signed WeChat PayReq and sends it through IWXAPI, reaching both
 * classes only by reflection. The expected order is setPrepayId, then genPayReq, then sendPayReq,
 * all on the same instance. The class also supplies the nonce and MD5 signing helpers that
 * GetPrepayIdTask uses for its unified-order request.
 */
package com.telrodor.utils.wechat;

import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.wechat.WeChat;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付工具：保存预支付订单号，生成签名的支付请求PayReq并通过IWXAPI发送
 */
public class WeChatUtil {

	private Context context;
	private String prepayId;
	/**
	 * Holds the PayReq built by genPayReq as a plain Object. It is null before that call and after
	 * any failure while building it.
	 */
	private Object payReq;

	public WeChatUtil(Context context) {
		this.context = context;
	}

	/**
	 * Package-private so GetPrepayIdTask can load its properties file through the same context.
	 */
	Context getContext() {
		return context;
	}

	/** 由GetPrepayIdTask在获取预支付订单后设置 */
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	/** 生成支付请求 com.tencent.mm.sdk.modelpay.PayReq */
	public void genPayReq() {
		WeChat weChat = WeChat.getInstance();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", weChat.getAppid());
		params.put("partnerid", weChat.getMchid());
		// If setPrepayId was never called, this value is null. sign then leaves prepayid out of
		// the signature.
		params.put("prepayid", prepayId);
		params.put("package", "Sign=WXPay");
		params.put("noncestr", nonceStr());
		// The timestamp is in seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		try {
			Class<?> payReqClass = Class.forName("com.tencent.mm.sdk.modelpay.PayReq", true, context.getClassLoader());
			payReq = payReqClass.getConstructor().newInstance();
			payReqClass.getField("appId").set(payReq, params.get("appid"));
			payReqClass.getField("partnerId").set(payReq, params.get("partnerid"));
			payReqClass.getField("prepayId").set(payReq, prepayId);
			payReqClass.getField("packageValue").set(payReq, params.get("package"));
			payReqClass.getField("nonceStr").set(payReq, params.get("noncestr"));
			payReqClass.getField("timeStamp").set(payReq, params.get("timestamp"));
			// The signature covers the same six params that fill the fields above, taken in
			// sorted-key order.
			payReqClass.getField("sign").set(payReq, sign(params, weChat.getApikey()));
			Logger.d("TelroDorSDK", "WeChatUtil.genPayReq() -> prepayId: " + prepayId);
		} catch (Exception e) {
			// On a missing class or field, payReq is discarded rather than left half-filled.
			payReq = null;
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/** 通过 IWXAPI.sendReq(BaseReq) 发起支付 */
	public void sendPayReq() {
		try {
			Class<?> baseReqClass = Class.forName("com.tencent.mm.sdk.modelbase.BaseReq", true, context.getClassLoader());
			PluginUtils.invokeMethod(context.getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI", "sendReq",
					WeChat.getInstance().getApiInstance4Appid(), new Class[] { baseReqClass }, new Object[] { payReq });
			Logger.d("TelroDorSDK", "WeChatUtil.sendPayReq() -> Finish.");
		} catch (ClassNotFoundException e) {
			Logger.e("TelroDorSDK", "WeChatUtil.sendPayReq() -> Error.");
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/** 随机字符串 */
	static String nonceStr() {
		// Produces a UUID without its dashes: 32 lowercase hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/** 微信签名：参数按键名排序拼接为 k=v&...&key=apiKey，取MD5并转大写；空值不参与签名 */
	static String sign(Map<String, String> params, String apiKey) {
		StringBuilder sb = new StringBuilder();
		// The copy into a TreeMap sorts the keys even when the caller passes an unsorted map.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			// Null or empty values are skipped. For {appid=a, body=, mch_id=m} with key K, the
			// signed text is "appid=a&mch_id=m&key=K".
			if (entry.getValue() != null && !"".equals(entry.getValue())) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append("key=").append(apiKey);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				// For a byte argument, %02X adds 256 to negative values, so -1 becomes "FF". The
				// 16-byte digest therefore always yields 32 uppercase hex characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return "";
		}
	}
}
