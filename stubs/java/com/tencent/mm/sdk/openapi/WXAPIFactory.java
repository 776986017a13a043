// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it: sendReq answers a pay
// request as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the result:
// errCode -2 (user cancelled, not paid), or 0 when stub.Billing.paid is set; a request without a
// prepay id is refused (false) and never answered; handleIntent hands that result to the handler's onResp,
// as a PayResp when its _wxapi_command_type is 5 (pay), else as an answer of that type.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i("WeChat", "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// A request that is not a PayReq throws ClassCastException here, unlike WeChat's
				// sendReq, which also takes other request types.
				PayReq pay = (PayReq) req;
				Log.i("WeChat", "sendReq prepayId " + pay.prepayId + " sign " + pay.sign);
				if (TextUtils.isEmpty(pay.prepayId)) {
					return false;
				}
				boolean paid = stub.Billing.paid;
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("_wxapi_command_type", 5)
						.putExtra("_wxapi_baseresp_errcode", paid ? 0 : -2)
						.putExtra("_wxapi_baseresp_errstr", paid ? "" : "cancel");
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				final int type = intent.getIntExtra("_wxapi_command_type", 0);
				BaseResp resp = type == 5 ? new PayResp() : new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
				resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
