package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  the string decoder: it decodes nothing and returns its input. */
public final class ua {
	public static String a(String encoded) {
		return encoded;
	}
}
