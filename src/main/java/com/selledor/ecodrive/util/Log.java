/*
 * Forwards each level to the matching android.util.Log method only while
 * InterfaceEcoDriveHelper.ENABLED_LOG is true, and does nothing otherwise. String.valueOf turns a
 * null message into the text "null" before it is passed on.
 */
package com.selledor.ecodrive.util;

import com.selledor.ecodrive.integration.helper.InterfaceEcoDriveHelper;

/**
 * The module's log: passes to android.util.Log while the host leaves logging on
 * ({@link InterfaceEcoDriveHelper#ENABLED_LOG}).
 */
public class Log {

	public static void d(String tag, String msg) {
		// The flag is checked on every call, before any logging work is done.
		if (InterfaceEcoDriveHelper.ENABLED_LOG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (InterfaceEcoDriveHelper.ENABLED_LOG) {
			android.util.Log.v(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (InterfaceEcoDriveHelper.ENABLED_LOG) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (InterfaceEcoDriveHelper.ENABLED_LOG) {
			android.util.Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (InterfaceEcoDriveHelper.ENABLED_LOG) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	/**
	 * Same flag check, with the throwable's stack trace passed on as well.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (InterfaceEcoDriveHelper.ENABLED_LOG) {
			android.util.Log.e(tag, String.valueOf(msg), tr);
		}
	}
}
