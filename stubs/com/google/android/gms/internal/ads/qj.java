package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK (not served):  a named flag with its default value. */
public final class qj {
	public static final qj Vb = new qj("gads:init:init_on_bg_thread", Boolean.TRUE);

	public final String key;
	public final Object defaultValue;

	qj(String key, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	/** Loads the flags; there is no flag service, so each keeps its default. */
	public static void a(Context context) {
	}
}
