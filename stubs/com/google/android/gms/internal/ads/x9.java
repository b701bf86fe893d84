package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a url event: when, in which session, which url, and its code. */
public final class x9 {
	public final long a;
	public final String b;
	public final String c;
	public final int d;

	public x9(long time, String sessionId, String url, int code) {
		a = time;
		b = sessionId;
		c = url;
		d = code;
	}
}
