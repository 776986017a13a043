// Stand-in for the OPPO (nearme) game center SDK's FixedPayInfo (a fixed-price kebi order).
package com.nearme.gamecenter.open.api;

public class FixedPayInfo extends PayInfo {
	public int goodsCount;

	public FixedPayInfo(String orderNo, String attach, int amount) {
		super(orderNo, attach, amount);
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
