// Stand-in for the Sky (skymobi zimon) SDK's SkyPaySignerInfo: builds the signed order string from what is set on it.
package com.skymobi.pay.sdk.normal.zimon.util;

public class SkyPaySignerInfo {
	private String merchantPasswd, merchantId, appId, appName, appVersion, payType, price, orderId;

	public void setMerchantPasswd(String v) { merchantPasswd = v; }
	public void setMerchantId(String v) { merchantId = v; }
	public void setAppId(String v) { appId = v; }
	public void setAppName(String v) { appName = v; }
	public void setAppVersion(String v) { appVersion = v; }
	public void setPayType(String v) { payType = v; }
	public void setPrice(String v) { price = v; }
	public void setOrderId(String v) { orderId = v; }

	public String getOrderString() {
		String s = "merchantId=" + merchantId + "&appId=" + appId + "&appName=" + appName + "&appVersion=" + appVersion
				+ "&payType=" + payType + "&price=" + price + "&orderId=" + orderId;
		return s + "&merchantSign=" + Integer.toHexString((s + merchantPasswd).hashCode());
	}
}
