package i3;

import com.google.android.gms.internal.ads.xu0;

/** Stand-in for the Google Mobile Ads SDK (not served):  the client holder. */
public final class d {
	public static final xu0 b = new xu0();
}
