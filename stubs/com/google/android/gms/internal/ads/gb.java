package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a full queue. */
public final class gb extends RuntimeException {
}
