// Stand-in for Tencent Unipay's UnipayGoodsRequest: a pay request for goods (the signed goods string).
package com.tencent.unipay.request;

public class UnipayGoodsRequest extends UnipayPayBaseRequest {
	public String prodcutId;
	public int tokenType;
}
