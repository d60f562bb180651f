/*
 * Closes an input or output stream, does nothing when it is null, and logs any IOException instead
 * of rethrowing it, so a call in a finally block does not hide an earlier error.
 */
package com.torlelor.uc.mycar.utils;

import com.torlelor.common.logs.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Null-safe closing of streams.
 */
public class IOUtil {

	private static final String TAG = IOUtil.class.getName();

	/**
	 * The constructor is private because the class offers only static helpers.
	 */
	private IOUtil() {
	}

	public static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log.e(TAG, "close: " + e.getMessage());
			}
		}
	}

	public static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				Log.e(TAG, "close: " + e.getMessage());
			}
		}
	}
}
