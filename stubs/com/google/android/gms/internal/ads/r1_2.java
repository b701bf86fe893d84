package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a future's callback: q on success, x on failure. */
public interface r1_2 {
	void q(Object result);

	void x(Throwable throwable);
}
