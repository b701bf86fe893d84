package e3;

import com.google.android.gms.internal.ads.pj;

/** Stand-in for the Google Mobile Ads SDK (not served):  the holder of the flag reader. */
public final class s_2 {
	public static final s_2 e = new s_2();

	public final pj c = new pj();
}
