// Stand-in for the WeChat SDK's BaseResp: result code, text and type of an answer from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
