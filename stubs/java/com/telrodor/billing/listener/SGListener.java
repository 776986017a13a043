// Stand-in for the smilegame SMS billing plugin's SGListener: the billing-result callback SG.java proxies.
package com.telrodor.billing.listener;

public interface SGListener {
	void bilingCalback(int code, String address, String instruct, String msg);
}
