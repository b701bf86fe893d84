package com.google.android.gms.internal.clearcut;

import android.os.Bundle;

import java.time.Clock;

/** Stand-in for Play services' clearcut logging (not served): string sizing and event timing. */
public final class o_2 {
	/** Room for a message of fixed length plus the digits of value. */
	public static int c(int value, int fixedLength) {
		return String.valueOf(value).length() + fixedLength;
	}

	/** Room for text plus a fixed length, one extra for each repeat. */
	public static int f(String text, int fixedLength, int repeats) {
		return text.length() + fixedLength + repeats;
	}

	/** Records now, by the clock, under key. */
	public static void o(Clock clock, Bundle bundle, String key) {
		bundle.putLong(key, clock.millis());
	}
}
