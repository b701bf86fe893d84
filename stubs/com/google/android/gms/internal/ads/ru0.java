package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK (not served):  a channel. There is no service behind it: what is sent is kept in sent. */
public final class ru0 {
	public final List<m4_2> sent = new ArrayList<>();
}
