package com.telrodor.sdk.huawei;

/**
 * Huawei keys shared by Huawei and HuaweiGameBoxUtil. PAY_RSA_PRIVATE starts empty so that the
 * first pay loads payRSAPrivate from HuaweiPaycode.properties.
 */
public class HuaweiGlobalParam {

	/**
	 * Null until set from elsewhere. This class gives it no value.
	 */
	public static String BUO_SECRET;

	public static String PAY_RSA_PRIVATE = "";
}
