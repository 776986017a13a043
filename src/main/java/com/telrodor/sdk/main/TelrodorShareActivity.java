/*
 * Share entry Activity that, only when ChammdBean's Qihoo flag equals "1", passes itself to the
 * Qihoo WeChat entry handler.
 */
package com.telrodor.sdk.main;

import android.app.Activity;
import android.os.Bundle;

import com.telrodor.integration.ChammdBean;
import com.telrodor.sdk.qihoo.QihooWXEntryActivity;

/**
 * 分享入口Activity，奇虎渠道启用时转交给奇虎的微信分享处理
 */
public class TelrodorShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if ("1".equals(ChammdBean.getInitQihoo())) {
			QihooWXEntryActivity.getInstance().qihooWXEntryActivity(this);
		}
	}
	
}
