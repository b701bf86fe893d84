/*
 * Writes error messages with their throwable to the Android log, tagged Ads.
 */
package adsutil;

import android.util.Log;

public final class Logger {
	private static final String TAG = "Ads";

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
