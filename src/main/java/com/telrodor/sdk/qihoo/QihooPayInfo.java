/*
 * Plain mutable holder for one Qihoo payment's details: app and product names, product id, amount,
 * exchange rate, the Qihoo and app user identities, a notify address and the app's order id, all
 * kept as strings. Each setter stores its argument as given, with no validation, trimming or
 * number parsing. Each getter returns the stored value unchanged.
 */
package com.telrodor.sdk.qihoo;

/**
 * 奇虎支付信息，由QihooUtil填写，再放入支付Intent
 */
public class QihooPayInfo {

	/**
	 * Every field starts as null and stays null until its setter runs. Amounts and rates are text,
	 * so a caller reading them must do any numeric conversion or formatting itself.
	 */
	private String appName;
	private String productId;
	private String moneyAmount;
	private String productName;
	private String exchangeRate;
	private String qihooUserId;
	private String appUserId;
	private String appUserName;
	private String notifyUri;
	private String appOrderId;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getQihooUserId() {
		return qihooUserId;
	}

	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppUserName() {
		return appUserName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
}
