// Stand-in for the 4399 SDK's RechargeOrder: the amount (je) and the order id.
package cn.m4399.recharge;

public class RechargeOrder {
	private final String je;
	private final String orderId;

	public RechargeOrder(String je, String orderId) {
		this.je = je;
		this.orderId = orderId;
	}

	public String getJe() {
		return je;
	}

	public String getOrderId() {
		return orderId;
	}
}
