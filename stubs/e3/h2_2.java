package e3;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK (not served):  a preloader bound to the application; it loads nothing here. */
public final class h2_2 {
	public h2_2(Context context) {
	}
}
