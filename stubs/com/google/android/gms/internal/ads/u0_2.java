package com.google.android.gms.internal.ads;

import java.io.IOException;

/** Stand-in for the Google Mobile Ads SDK (not served):  a byte source. */
public interface u0_2 {
	/** Reads length bytes into target from offset. */
	void A(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;
}
