// Stand-in for the WoOpen one-way payment screen (WoPlus): answers result 0 with the order as
// returnJson and an empty serverSignature, paid or not. The app checks the signature against the
// payment server's public key that WoPlusCallback pins, whose private half is not to be had here,
// so no answer can pass it and the app refuses each one.
package com.unicom.woopenoneway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UnicomWoOpenPaymentMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String json = "{\"goodid\":\"" + extras.getString("goodid") + "\",\"devloperpayid\":\"" + extras.getString("devloperpayid") + "\"}";
		Log.i("WoPlus", "pay " + json);
		setResult(RESULT_OK, new Intent().putExtra("result", 0).putExtra("returnJson", json).putExtra("serverSignature", ""));
		finish();
	}
}
