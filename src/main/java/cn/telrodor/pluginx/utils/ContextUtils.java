package cn.telrodor.pluginx.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class ContextUtils {

	private ContextUtils() {
	}

	/**
	 * "00" China Mobile, "01" China Unicom, "02" China Telecom, "" with no SIM, and the operator
	 * code itself for any other operator; never null.
	 */
	public static String getSimCardType(Context context) {
		String operator = telephony(context).getSimOperator();
		if (operator == null || operator.length() == 0) {
			return "";
		}
		// An operator code is MCC 460 followed by a two-digit MNC. For example, "46007" gives "00"
		// and "46001" gives "01".
		if (operator.matches("4600[027]|46008")) {
			return "00";
		}
		if (operator.matches("4600[169]")) {
			return "01";
		}
		if (operator.matches("4600[35]|46011")) {
			return "02";
		}
		return operator;
	}

	/**
	 * Gives null when the caller lacks the permission. The SecurityException is only logged.
	 */
	public static String getIMSI(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
