// Stand-in for Tencent MSDK's CallbackRet: the flag (0 = ok), platform and description of an answer.
package com.tencent.msdk.api;

public class CallbackRet {
	public int flag = -1;
	public int platform;
	public String desc;
}
