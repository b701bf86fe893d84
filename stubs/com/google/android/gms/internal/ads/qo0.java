package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  an ad's config: i0 sends its urls as queued events instead of pings. */
public final class qo0 {
	public boolean i0;
	public boolean x0;
}
