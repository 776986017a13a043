// Stand-in for Tencent Unipay's UnipayPayBaseRequest: the buyer and account of a pay request.
package com.tencent.unipay.request;

public class UnipayPayBaseRequest {
	public String offerId, openId, openKey, sessionId, sessionType, saveValue, zoneId, pf, pfKey, acctType;
}
