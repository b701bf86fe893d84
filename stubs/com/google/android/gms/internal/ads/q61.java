package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a marker for callbacks of the ad loader. */
public interface q61 {
}
