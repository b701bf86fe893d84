package com.google.android.gms.internal.ads;

/** Stand-in for the Google Mobile Ads SDK (not served):  a media brand: four characters packed into an int, most significant first. */
public final class tj0 {
	public static String w(int brand) {
		return new String(new char[] {(char) ((brand >>> 24) & 0xff), (char) ((brand >>> 16) & 0xff),
				(char) ((brand >>> 8) & 0xff), (char) (brand & 0xff)});
	}
}
