package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK (not served):  the ping sender. There is no network: each ping is recorded in sent. */
public final class qr0 {
	public final List<String> sent = new ArrayList<>();

	public void b(String url, boolean flag, rq0 requestInfo, Object extra) {
		sent.add(url);
	}
}
