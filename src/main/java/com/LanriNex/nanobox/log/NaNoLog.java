/*
 * Static wrappers over android.util.Log; every method except d(tag, msg) logs under the fixed
 * NaNoSDK tag.
 */
package com.lanrinex.nanobox.log;

import android.util.Log;

/**
 * NaNo SDK 日志
 */
public class NaNoLog {
	private static final String TAG = "NaNoSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
