package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  the event dispatcher and its queue (a). */
public final class or0 {
	public final hg0 a = new hg0();
}
