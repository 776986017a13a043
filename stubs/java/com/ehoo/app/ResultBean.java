// Stand-in for the Ehoo SDK's ResultBean: the result handed to OnPayListener.
package com.ehoo.app;

import java.util.Map;

/**
 * Holds one payment result; getType answers 1 for every result.
 */
public class ResultBean {
	private final boolean success;
	private final int detailCode;
	private final Map<String, Object> extraData;
	private final String message;

	ResultBean(boolean success, int detailCode, Map<String, Object> extraData, String message) {
		this.success = success;
		this.detailCode = detailCode;
		this.extraData = extraData;
		this.message = message;
	}

	public boolean isSuccess() { return success; }
	public int getDetailCode() { return detailCode; }
	public Map<String, Object> getExtraData() { return extraData; }
	public int getType() { return 1; }
	public String getMessage() { return message; }
}
