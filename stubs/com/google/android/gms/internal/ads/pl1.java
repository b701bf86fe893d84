package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a key holder. */
public interface pl1 {
	Object d();
}
