package com.rensara.sshome.utils;

import android.util.Log;

import com.rensara.sshome.BuildConfig;

/**
 * The app's log calls. D is the debug switch; i/d/e write to logcat under one tag.
 */
public class L {

	public static boolean D = BuildConfig.DEBUG;
	private static final String TAG = "SafeCloud";

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, Object value) {
		Log.i(tag, String.valueOf(value));
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * 统一处理异常: 记入日志
	 */
	public static void handleException(Throwable e) {
		if (e == null)
			return;
		Log.e(TAG, e.toString(), e);
	}
}
