/*
 * Thin wrapper over android.util.Log that uses one fixed tag and one global on/off switch.
 */
package com.brateria.android.toolkit.log;

import android.util.Log;

/**
 * 日志输出，enabled 为 false 时不输出
 */
public class Logger {

	private static final String TAG = "ICOMM";

	/**
	 * Public and mutable; setting it to false silences every level at once.
	 */
	public static boolean enabled = true;

	public static void verbose(String msg) {
		// String.valueOf turns a null message into "null" before it is logged.
		if (enabled) Log.v(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		if (enabled) Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		if (enabled) Log.i(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		if (enabled) Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		if (enabled) Log.e(TAG, String.valueOf(msg));
	}
}
