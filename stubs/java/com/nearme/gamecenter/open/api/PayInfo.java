// Stand-in for the OPPO (nearme) game center SDK's PayInfo: order number, attach, amount (fen),
// product name and description, callback address.
package com.nearme.gamecenter.open.api;

public class PayInfo {
	public final String orderNo;
	public final int amount;
	public String productName;

	public PayInfo(String orderNo, String attach, int amount) {
		this.orderNo = orderNo;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) {
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
	}
}
