package com.google.android.gms.internal.ads;

import java.util.Comparator;

/** Stand-in for the Google Mobile Ads SDK (not served):  orders hash entries with the largest hash first, so a bounded queue drops the largest. */
public final class a7_2 implements Comparator<ig> {
	public a7_2(int kind) {
	}

	@Override
	public int compare(ig first, ig second) {
		return Long.compare(second.b, first.b);
	}
}
