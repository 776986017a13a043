// Stand-in for the smilegame SMS billing plugin's TelrodorService: the billing service that holds the SmsService.
package com.telrodor.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telrodor.billing.service.SmsService;

public class TelrodorService extends Service {
	private static SmsService smsService;

	public static synchronized SmsService getSmsServiceInstance() {
		if (smsService == null) smsService = new SmsService();
		return smsService;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
