package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a holder of the ad's timing state (x). */
public final class bv {
	public final Object x;

	public bv(Object x) {
		this.x = x;
	}
}
