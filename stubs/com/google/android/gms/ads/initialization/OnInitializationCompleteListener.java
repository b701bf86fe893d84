package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK (not served):  told once the SDK has started, with each adapter's state. */
public interface OnInitializationCompleteListener {
	void onInitializationComplete(Map<String, String> adapterStatus);
}
