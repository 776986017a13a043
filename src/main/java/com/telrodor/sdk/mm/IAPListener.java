/*
 * Handles the purchase SDK's listener calls, which reach invoke through a dynamic proxy built in
 * MM.init. A call named onInitFinish posts the SDK's reason text for the init code to the
 * IAPHandler. Every other call is treated as a billing result: it is synced through
 * PluginController.charge and then passed to the callback. The callback is a static field that
 * each new instance overwrites.
 */
package com.telrodor.sdk.mm;

import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class IAPListener implements InvocationHandler {

	private static TelroDorCallback sgCallback = null;
	private IAPHandler iapHandler = null;

	// 计费成功的返回码
	private static final int ORDER_OK = 102;
	private static final int AUTH_OK = 104;
	private static final int WEAK_ORDER_OK = 1001;

	private static final int TELEPHONE_CHARGE_OK_1 = 1090003;
	private static final int TELEPHONE_CHARGE_OK_2 = 1030000;

	private static final String ORDERID = "OrderId";
	private static final String PAYCODE = "Paycode";
	private static final String TRADEID = "TradeID";

	public IAPListener(IAPHandler iapHandler, TelroDorCallback sgCallback) {
		this.iapHandler = iapHandler;
		IAPListener.sgCallback = sgCallback;
	}

	public void onInitFinish(int code) {
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String initFinishMsg = (String) PluginUtils.invokeStaticMethod(MM.getInstance().getClassLoader(), "mm.purchasesdk.Purchase", "getReason", new Class[]{int.class}, new Object[]{code});
		message.obj = "初始化结构：" + initFinishMsg;
		message.sendToTarget();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		String methodName = method.getName();

		// 如果是回调函数
		if (!methodName.equals("onInitFinish")) {

			HashMap<String, String> info = (HashMap<String, String>) args[1];

			// 平台订单
			String orderId = info.get(ORDERID);
			// 计费代码
			String paycode = info.get(PAYCODE);
			// 交易流水
			String tradeId = info.get(TRADEID);

			// A missing or empty platform order ID is replaced by a random UUID with its dashes
			// removed, so charge and the callback always receive an ID.
			if (orderId == null || orderId.equals("")) {
				orderId = UUID.randomUUID().toString().replaceAll("-", "");
			}

			String failedMsg = "";
			// 支付成功: 1 ，支付失败: 2
			Integer rc = Integer.valueOf((String) args[0]);
			int payResult;
			if (rc == ORDER_OK
					|| rc == AUTH_OK
					|| rc == WEAK_ORDER_OK
					|| rc == TELEPHONE_CHARGE_OK_1
					|| rc == TELEPHONE_CHARGE_OK_2) {
				// Success codes collapse to 88888888 for the sync. For example, a code of 104
				// becomes 88888888 with payResult 1, while any other code is sent unchanged with
				// payResult 2 and its text as failedMsg.
				rc = 88888888;
				payResult = 1;
			} else {
				payResult = 2;
				failedMsg = args[0].toString();
			}

			// 计费同步
			PluginController.charge(orderId, "0_" + paycode, tradeId, rc);

			// 支付结果回调
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderId, failedMsg);
		} else {
			onInitFinish(Integer.parseInt((String) args[0]));
		}

		return null;
	}
}
