package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  an immutable int list: t holds the values, u how many. */
public final class a51 {
	public static final a51 v = new a51(new int[0], 0);

	public final int[] t;
	public final int u;

	public a51(int[] values, int size) {
		t = values;
		u = size;
	}
}
