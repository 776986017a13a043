/*
 * Builds and signs a WeChat unified-order request for the current paycode, sends it on a
 * background thread, and extracts the prepay id from the XML reply. On success the id is stored in
 * the shared WeChatUtil before message 1024 goes to the handler, so the handler can rely on it
 * being set. Missing product settings, an exception while building the request, or a failed or
 * non-SUCCESS reply each lead to Pay.noGetPaycodeIteratePay for that paycode. The two late failure
 * cases are posted to the handler; the early ones run on the calling thread.
 */
package com.telrodor.utils.wechat;

import android.os.Handler;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.TelroDorService;
import com.telrodor.integration.handler.Logger;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.wechat.WeChat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 向微信统一下单服务器（地址为WeChatPaycode.properties的prepayUrl）获取当前计费点的预支付订单号，
 * 请求在后台线程执行，结果保存到WeChatUtil后向Handler发送消息1024；未获取到时经同一Handler按获取计费编码失败处理
 */
public class GetPrepayIdTask {

	/**
	 * Receives the success message 1024 and also runs the failure callbacks posted from the worker
	 * thread.
	 */
	private Handler handler;
	private WeChatUtil weChatUtil;

	public GetPrepayIdTask(Handler handler, WeChatUtil weChatUtil) {
		this.handler = handler;
		this.weChatUtil = weChatUtil;
	}

	public void execute() {
		// Captured once here, so the failure path reports the paycode this request was built for.
		final String paycode = Pay.getPayCode();
		WeChat weChat = WeChat.getInstance();
		final String prepayUrl;
		final StringBuilder xml = new StringBuilder("<xml>");
		try {
			Properties wechatProper = TelroDorService.getProperties(weChatUtil.getContext(), "WeChatPaycode.properties", "WeChat");
			String productId = wechatProper.getProperty(paycode + "_productId", "");
			String productPrice = wechatProper.getProperty(paycode + "_productPrice", "");
			// Properties are read as ISO-8859-1, so the UTF-8 name is re-decoded here.
			String productName = new String(wechatProper.getProperty(paycode + "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			// An empty product id or price means the paycode is not configured for WeChat. The
			// code returns before any of Pay's values are set and before any thread starts.
			if ("".equals(productId) || "".equals(productPrice)) {
				Pay.noGetPaycodeIteratePay(paycode);
				return;
			}
			// Used both as Pay's order id and as out_trade_no. A separate, new nonce is generated
			// below for nonce_str.
			String orderId = WeChatUtil.nonceStr();
			Pay.setRealCode(productId);
			Pay.setPrice(productPrice);
			Pay.setOrderId(orderId);
			prepayUrl = wechatProper.getProperty("prepayUrl", "");
			// 统一下单参数（价格单位：分）
			Map<String, String> params = new TreeMap<String, String>();
			params.put("appid", weChat.getAppid());
			params.put("mch_id", weChat.getMchid());
			params.put("nonce_str", WeChatUtil.nonceStr());
			params.put("body", productName);
			params.put("product_id", productId);
			params.put("out_trade_no", orderId);
			params.put("total_fee", productPrice);
			params.put("spbill_create_ip", "127.0.0.1");
			params.put("notify_url", wechatProper.getProperty("notifyUrl", ""));
			params.put("trade_type", "APP");
			// The signature is computed before "sign" itself is put into the map, so it covers
			// every other parameter but not itself.
			params.put("sign", WeChatUtil.sign(params, weChat.getApikey()));
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each value is wrapped in CDATA without escaping. For example, body "Gem" becomes
				// <body><![CDATA[Gem]]></body>.
				xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
						.append("]]></").append(entry.getKey()).append('>');
			}
			xml.append("</xml>");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			Pay.noGetPaycodeIteratePay(paycode);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread because it performs blocking network I/O with 5-second
				// connect and read timeouts.
				String prepayId = post(prepayUrl, xml.toString());
				if (prepayId == null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Pay.noGetPaycodeIteratePay(paycode);
						}
					});
					return;
				}
				// Stored before the message is sent, so whatever handles 1024 can read the prepay
				// id from weChatUtil.
				weChatUtil.setPrepayId(prepayId);
				handler.sendEmptyMessage(1024);
			}
		}).start();
	}

	/** POST统一下单XML，返回prepay_id，失败返回null */
	private static String post(String url, String xml) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			String response = body.toString("UTF-8");
			Logger.d("TelroDorSDK", "GetPrepayIdTask -> " + response);
			// Both patterns match the CDATA form of the reply. Given
			// <result_code><![CDATA[SUCCESS]]></result_code>…<prepay_id><![CDATA[wx12]]></prepay_id>,
			// the method returns "wx12".
			Matcher resultCode = Pattern.compile("<result_code><!\\[CDATA\\[(\\w+)]]></result_code>").matcher(response);
			Matcher prepayId = Pattern.compile("<prepay_id><!\\[CDATA\\[([^\\]]*)]]></prepay_id>").matcher(response);
			// The order matters: the prepay id is searched for only after result_code is found and
			// equals SUCCESS. Any other result, or a reply without a prepay_id, falls through to
			// null.
			if (resultCode.find() && "SUCCESS".equals(resultCode.group(1)) && prepayId.find()) {
				return prepayId.group(1);
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return null;
	}
}
