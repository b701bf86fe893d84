package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  one fingerprint entry: the shingle's text (a) and hash (b). */
public final class ig {
	public final String a;
	public final long b;

	public ig(String a, long b) {
		this.a = a;
		this.b = b;
	}
}
