package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  the client utilities object. */
public final class xu0 {
}
