// Stand-in for the smilegame SMS billing plugin's SmsService: sends a billing instruction; answers 0 when paid, else 1 with "fail".
package com.telrodor.billing.service;

import android.content.Context;
import android.util.Log;

import com.telrodor.billing.listener.SGListener;

public class SmsService {
	public void sendInstruct(Context context, String address, String instruct, SGListener listener) {
		Log.i("SmsService", "sendInstruct " + instruct + " to " + address);
		if (stub.Billing.paid) listener.bilingCalback(0, address, instruct, "");
		else listener.bilingCalback(1, address, instruct, "fail");
	}
}
