package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a byte buffer (a). */
public final class ig0 {
	public final byte[] a;

	public ig0(int size) {
		a = new byte[size];
	}
}
