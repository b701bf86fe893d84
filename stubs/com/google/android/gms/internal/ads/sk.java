package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  the two switches that pick a background start-up executor; both off here. */
public final class sk {
	public static final sk a = new sk(Boolean.FALSE);
	public static final sk b = new sk(Boolean.FALSE);

	private final Object value;

	private sk(Object value) {
		this.value = value;
	}

	public Object q() {
		return value;
	}
}
