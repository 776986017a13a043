// Stand-in for Wo Music's payment screen: answers RESULT_CANCELED (not paid), or RESULT_OK when
// stub.Billing.paid is set, always with a result Intent.
package com.asiainfo.android.wo.bp;

import android.app.Activity;
import android.os.Bundle;

public class BalancePayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(stub.Billing.paid ? RESULT_OK : RESULT_CANCELED, getIntent());
		finish();
	}
}
