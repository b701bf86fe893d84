package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  reads a flag's value. */
public final class pj {
	public Object a(qj flag) {
		return flag.defaultValue;
	}
}
