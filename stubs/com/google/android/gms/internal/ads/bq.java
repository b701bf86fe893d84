package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  the adapter-status listener handed to the client; there are no adapters here. */
public final class bq {
}
