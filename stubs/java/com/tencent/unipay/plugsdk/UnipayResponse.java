// Stand-in for Tencent Unipay's UnipayResponse: a pay result (resultCode and payState 0 = paid).
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode, payChannel, payState, provideState;
	public String extendInfo, resultMsg;
}
