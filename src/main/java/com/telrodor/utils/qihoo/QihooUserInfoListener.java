/*
 * Single-method callback through which fetched QihooUserInfo reaches its caller.
 */
package com.telrodor.utils.qihoo;

public interface QihooUserInfoListener
{
	/**
	 * 得到用户信息时被调用
	 */
	void onGotUserInfo(QihooUserInfo userInfo);
}
