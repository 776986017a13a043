/*
 * Shows non-cancelable progress dialogs, updates their text, and dismisses them. Each show variant
 * returns null if creating or showing the dialog throws, and setText and dismiss accept null, so a
 * caller can pass a show result straight through without checking it.
 */
package com.telrodor.utils.qihoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

	public static ProgressDialog show(Context context, String title, String message) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			pd.setMessage(message);
			// Non-cancelable means the back key cannot close the dialog, so the cancel listener in
			// the later overload fires only when cancel() is called in code.
			pd.setCancelable(false);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	public static ProgressDialog show(Context context, int title, int message) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			// In this overload title and message are resource ids; the message goes through
			// getText, so styled resource text is kept.
			pd.setMessage(context.getText(message));
			pd.setCancelable(false);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	/**
	 * A null title or message leaves that part of the dialog unchanged.
	 */
	public static void setText(ProgressDialog pd, String title, String message) {
		if (pd != null) {
			if (title != null) {
				pd.setTitle(title);
			}
			if (message != null) {
				pd.setMessage(message);
			}
		}
	}

	public static void dismiss(ProgressDialog pd) {
		// A dialog that is hidden or has no window is skipped. An exception thrown by dismiss
		// itself is only printed.
		if (pd != null && pd.isShowing() && pd.getWindow() != null) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static ProgressDialog show(Context context, int title, int message,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(context);
			pd.setTitle(title);
			pd.setMessage(context.getText(message));
			pd.setCancelable(false);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		return pd;
	}

	/**
	 * Like setText above, but a non-null listener also replaces the cancel listener.
	 */
	public static void setText(ProgressDialog pd, String title, String message,
			DialogInterface.OnCancelListener cancelListener) {
		if (pd != null) {
			if (cancelListener != null) {
				pd.setOnCancelListener(cancelListener);
			}
			if (title != null) {
				pd.setTitle(title);
			}
			if (message != null) {
				pd.setMessage(message);
			}
		}
	}
}
