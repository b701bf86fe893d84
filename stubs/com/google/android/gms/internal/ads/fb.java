package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  an index outside a queue. */
public final class fb extends RuntimeException {
}
