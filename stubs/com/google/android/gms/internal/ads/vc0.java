package com.google.android.gms.internal.ads;

import android.os.Bundle;

/** Stand-in for the Google Mobile Ads SDK (not served):  timing state: e collects the times of named events. */
public final class vc0 {
	public final Bundle e = new Bundle();
}
