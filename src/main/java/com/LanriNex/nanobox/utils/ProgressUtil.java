/*
 * Shows a progress dialog that the user cannot dismiss and returns it. The caller keeps it and
 * passes it to hideProgressTip, which accepts null and dialogs already closed.
 */
package com.lanrinex.nanobox.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框
 */
public class ProgressUtil {
	public static Dialog showProgressTip(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void hideProgressTip(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
