// Stand-in for the 4399 single-player SDK (SingleOperateCenter): recharge answers
// notifyDeliverGoods(false, order) (not paid), or true when stub.Billing.paid is set, then
// onRechargeFinished.
package cn.m4399.operate;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {
	private static final SingleOperateCenter INSTANCE = new SingleOperateCenter();
	private SingleRechargeListener listener;

	public interface SingleRechargeListener {
		void onRechargeFinished(boolean success, String message);

		boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order);
	}

	public static SingleOperateCenter getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, SingleRechargeListener listener) {
		this.listener = listener;
		Log.i("M4399", "init " + OperateCenterConfig.current.gameKey + " " + OperateCenterConfig.current.gameName);
	}

	/**
	 * In this stub recharge answers at once with no payment screen, whereas the 4399 SDK shows its
	 * recharge screen first.
	 */
	public void recharge(Context context, String price, String productName) {
		Log.i("M4399", "recharge " + productName + " " + price);
		boolean paid = stub.Billing.paid;
		listener.notifyDeliverGoods(paid, new RechargeOrder(price, UUID.randomUUID().toString().replace("-", "")));
		listener.onRechargeFinished(paid, paid ? "paid" : "pay cancelled");
	}

	public void destroy() {
		Log.i("M4399", "destroy");
	}
}
