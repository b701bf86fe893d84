package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  request info; b is the session id. */
public final class rq0 {
	public final String b;

	public rq0(String b) {
		this.b = b;
	}
}
