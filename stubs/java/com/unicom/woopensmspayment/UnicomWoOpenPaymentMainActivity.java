// Stand-in for the WoOpen SMS payment screen (WoPlusSMS): answers result 1 with an errorstr, or
// result 0 when stub.Billing.paid is set.
package com.unicom.woopensmspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UnicomWoOpenPaymentMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WoPlusSMS", "pay " + getIntent().getStringExtra("productId") + " " + getIntent().getStringExtra("cpTradeId"));
		setResult(RESULT_OK, stub.Billing.paid ? new Intent().putExtra("result", 0)
				: new Intent().putExtra("result", 1).putExtra("errorstr", "pay failed"));
		finish();
	}
}
