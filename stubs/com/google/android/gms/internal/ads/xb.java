package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a key's bytes. */
public final class xb {
	private final byte[] bytes;

	public xb(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	public byte[] b() {
		return bytes.clone();
	}
}
