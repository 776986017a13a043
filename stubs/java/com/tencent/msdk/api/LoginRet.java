// Stand-in for Tencent MSDK's LoginRet: a login record (user's open id and pay token).
package com.tencent.msdk.api;

import com.tencent.msdk.consts.TokenType;

public class LoginRet extends CallbackRet {
	public String open_id;
	String payToken;

	public String getTokenByType(int type) {
		// Every other token type gives null here, unlike MSDK, which also holds the QQ access
		// token.
		return type == TokenType.eToken_QQ_Pay ? payToken : null;
	}
}
