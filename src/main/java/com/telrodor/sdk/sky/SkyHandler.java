/*
 * Turns payment messages into two reports. One is a PluginController.charge call with Pay's order
 * id and the real code prefixed by "d_", for example "d_1001". The other is a TelroDorCallback
 * call with a state, Pay's pay code and order id, and a description. The callback is static, so
 * the handler constructed most recently supplies it for every instance. Both reports go out for
 * every handled message, including those whose what is not 1000, which report state 0, result 0
 * and an empty description.
 */
package com.telrodor.sdk.sky;

import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SkyHandler extends Handler {

	/**
	 * Only messages with this what are parsed; their obj must be a String of key=value pairs
	 * joined by &.
	 */
	private static final int MSG_WHAT_TO_APP = 1000;
	
	// 字符串信息
	private static final String STRING_PAY_STATUS = "pay_status";
	private static final String STRING_PAY_PRICE = "pay_price";
	private static final String STRING_ERROR_CODE = "error_code";
	private static final String STRING_MSG_CODE = "msg_code";
	// 回调对象
	private static TelroDorCallback sgCallback;

	public SkyHandler(TelroDorCallback sgCallback) {
		SkyHandler.sgCallback = sgCallback;
	}

	// 回调接口
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int state = 0;
		int pluginxResultState = 0;
		String desc = "";
		int errorCode = 0;
		switch (msg.what) {
		case MSG_WHAT_TO_APP:
			String info = (String) msg.obj;
			Map<String, String> result = new HashMap<String, String>();
			// Splitting on either & or = gives alternating keys and values, so
			// "msg_code=100&pay_status=102&pay_price=600" yields six tokens paired into three
			// entries. A trailing empty value is dropped by split, which leaves an odd count and
			// an ArrayIndexOutOfBoundsException.
			String[] infos = info.split("&|=");
			for (int i = 0; i < infos.length; i += 2) {
				result.put(infos[i], infos[i + 1]);
			}
			// A missing msg_code makes parseInt throw. Code 100 leads to the pay_status check; any
			// other code gives state 3, which then needs error_code to be present.
			if (Integer.parseInt(result.get(STRING_MSG_CODE)) == 100) {
				// With msg_code 100 but no pay_status nothing is set, so state 0 is reported.
				// Whenever pay_status is present, pay_price must be present too.
				if (result.get(STRING_PAY_STATUS) != null) {
					int payStatus = Integer.parseInt(result.get(STRING_PAY_STATUS));
					// The price is in fen, shown in yuan: 150 gives "1.5元", 600 gives "6元".
					int payPrice = Integer.parseInt(result.get(STRING_PAY_PRICE));
					if (result.get(STRING_ERROR_CODE) != null) {
						errorCode = Integer.parseInt(result.get(STRING_ERROR_CODE));
					}
					// Statuses other than 102 and 101 leave state 0 and an empty desc.
					switch (payStatus) {
					// 支付成功
					case 102:
						state = 1;
						// 成功返回码
						pluginxResultState = 88888888;
						// valueOf(payPrice, 2) treats the price as hundredths. For 1000, stripping
						// gives 1E+1, which toPlainString prints as "10".
						desc = "付费成功" + BigDecimal.valueOf(payPrice, 2).stripTrailingZeros().toPlainString() + "元";
						break;
					// 支付失败
					case 101:
						state = 2;
						// errorCode stays 0 when the message had no error_code.
						pluginxResultState = errorCode;
						desc = "付费失败！原因：" + errorCode;
						break;
					}
				}
			} else {
				errorCode = Integer.parseInt(result.get(STRING_ERROR_CODE));
				// 出错了
				state = 3;
				pluginxResultState = errorCode;
				desc = "付费失败！原因：" + errorCode;
			}
			break;
		}
		// 调用Pluginx回调
		PluginController.charge(Pay.getOrderId(), "d_" + Pay.getRealCode(),
				"", pluginxResultState);
		// 页面实现回调
		sgCallback.telrodorCallback(state, Pay.getPayCode(), Pay.getOrderId(),
				desc);
	}

}
