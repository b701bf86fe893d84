package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  encodes a hash as its lowest bytes, most significant first. */
public final class hg {
	private final int bytes;

	public hg(int bytes) {
		this.bytes = bytes;
	}

	public byte[] F1(long value) {
		byte[] out = new byte[bytes];
		for (int i = bytes - 1; i >= 0; i--) {
			out[i] = (byte) value;
			value >>>= 8;
		}
		return out;
	}
}
