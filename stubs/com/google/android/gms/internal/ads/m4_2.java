package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a keyed request on a channel; a() sends it. */
public final class m4_2 {
	public final ru0 channel;
	public final byte[] key;
	public int b;

	public m4_2(ru0 channel, byte[] key) {
		this.channel = channel;
		this.key = key;
	}

	public void a() {
		channel.sent.add(this);
	}
}
