// Stand-in for Tencent MSDK's TokenType: which token of a login record.
package com.tencent.msdk.consts;

public class TokenType {
	public static int eToken_QQ_Pay = 2;
}
