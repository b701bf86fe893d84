package i3;

import android.util.Log;

/** Stand-in for the Google Mobile Ads SDK (not served):  the SDK's log. */
public final class i_2 {
	private static final String TAG = "Ads";

	public static void c(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void i(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
