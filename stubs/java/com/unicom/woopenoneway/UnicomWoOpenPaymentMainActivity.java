// Stand-in for the WoOpen one-way payment screen (WoPlus): answers result 0 with the order as
// returnJson, unsigned, or signed with this stand-in's own key when stub.Billing.paid is set. The
// app checks it against the payment server's public key that WoPlusCallback pins, whose private
// half is not to be had here, so the app refuses either answer.
package com.unicom.woopenoneway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unicom.woopenoneway.utiltools.RSACoder;

public class UnicomWoOpenPaymentMainActivity extends Activity {
	// This stand-in's own key, not the payment server's.
	private static final String SERVER_KEY = "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgEAAoGBAMbtC/T1WA2Ynd/mzamyLw7RJIyDxz/j6O0k5NsWgBbBKOs3nlef1UZKR7SJbffHKMcwImawtubN21JL6sL5AJj7a1W29KzDK5PgAj24QGYgVJT0gmIkTskt/fcLDYxtrcoIihbRG/+s1YalKfRL9kMgmmsPJ/XUdM9Bqm9igJ25AgMBAAECgYEAo+eHNZO9tJ4uXuD+TjdJvMyob7rYvpTcRCFlC/vzGEyZmY2fQxWoFh14DZI68LDBsbXAcppiabPuZVW2HmYqjW5qvk27hceab7Qc8CKd5NnSXL4HmsxC/cwRjp1AvbuKuqD4/aE+ARCqkt//p4KItNVqR9DZgZ5ZsmgMHN6c4U0CQQDpgwBUiJkPgwnIPD1taqUKUu6cGyBu9WZDMngAfts+aOK4KqSnL07hzJEqeFLbmq5wyM3VzC+ZoZCgs9yonL7/AkEA2hVeNHOA33x9rcP2HuC8jOLuaKc8JxxwImJZ1gvZnioX53SSrhTmngb78WuxBp4Fkye8JdprKfSwBp5I+91bRwJBAN/2dnWdgfg/vT0gkeYEuAB75EEzP1tM4OUoXbJT+WIVZQYwWDXFiQnGk6DBQO9Bn3erEMizCyB1tmp7t/K8S+8CQQCyhWtoZGTKjY4UAKYpAK9YZSvkX4HOQmlIvFnt7iVmY+7NeY/ZESL3maAEMLPpRtIpdA2ArxuqbLLruAbmpn1hAkEAtcoqOubcNDPWPXfpnJ+DB4Jbb11MGi9ibMr2yEhfcuDIzcif0F2tT+SiUgONVXlerAw/3cvY4yS80vjVCl2wgQ==";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String json = "{\"goodid\":\"" + extras.getString("goodid") + "\",\"devloperpayid\":\"" + extras.getString("devloperpayid") + "\"}";
		Log.i("WoPlus", "pay " + json);
		String signature = "";
		try {
			if (stub.Billing.paid)
				signature = RSACoder.sign(json.getBytes(), SERVER_KEY);
		} catch (Exception e) {
			Log.e("WoPlus", "sign", e);
		}
		setResult(RESULT_OK, new Intent().putExtra("result", 0).putExtra("returnJson", json).putExtra("serverSignature", signature));
		finish();
	}
}
