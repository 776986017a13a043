package cn.telrodor.pluginx.utils;

import android.util.Log;

import java.security.SecureRandom;

public final class TelrodorUtils {
	private static final SecureRandom RANDOM = new SecureRandom();

	private TelrodorUtils() {
	}

	public static void printExceptionLog(Throwable e) {
		Log.e("TelroDorSDK", Log.getStackTraceString(e));
	}

	/**
	 * Hex text to bytes, two digits a byte.
	 */
	public static byte[] hex2Byte(String hex) {
		// An odd trailing digit is dropped, so "abc" gives one byte 0xab. A pair that is not hex
		// throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low eight bits, so "ff" becomes (byte) -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * A random string of the given length: digits only when onlyDigits is true, else digits and
	 * letters.
	 */
	public static String genRandString(int length, boolean onlyDigits) {
		String chars = onlyDigits ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder sb = new StringBuilder(length);
		// Each character is drawn uniformly from the set. Length 0 gives "", and a negative length
		// throws.
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
