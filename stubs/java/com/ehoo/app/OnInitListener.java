// Stand-in for the Ehoo SDK's OnInitListener: the init-result callback ("0000" = success).
package com.ehoo.app;

public interface OnInitListener {
	void onInitResult(String code);
}
