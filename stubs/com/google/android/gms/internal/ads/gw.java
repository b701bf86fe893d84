package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  argument checks. */
public final class gw {
	public static int h0(int index, int size) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("index " + index + " out of " + size);
		}
		return index;
	}
}
