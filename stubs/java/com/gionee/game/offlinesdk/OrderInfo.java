// Stand-in for the Gionee (Amigo) offline SDK's OrderInfo: order number, product name, total fee.
package com.gionee.game.offlinesdk;

public class OrderInfo {
	public String cpOrderNum;
	public String productName;
	public String totalFee;

	public void setCpOrderNum(String cpOrderNum) {
		this.cpOrderNum = cpOrderNum;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
}
