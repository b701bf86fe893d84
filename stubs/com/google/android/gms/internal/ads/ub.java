package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  holds one key. */
public final class ub implements pl1 {
	private final xb key;

	public ub(xb key) {
		this.key = key;
	}

	@Override
	public Object d() {
		return key;
	}
}
