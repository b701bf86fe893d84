package com.google.android.gms.internal.ads;

import java.util.PriorityQueue;

/** Stand-in for the Google Mobile Ads SDK (not served):  the rolling hash over words: base 16785407, modulus 1073807359. */
public final class ol1 {
	private static final long BASE = 16785407L;
	private static final long MOD = 1073807359L;

	/** Hash of the first count words. */
	public static long D(int count, String[] words) {
		long hash = 0;
		for (int i = 0; i < count; i++) {
			hash = (hash * BASE % MOD + ((i40.b(words[i]) + 2147483647L) % MOD)) % MOD;
		}
		return hash;
	}

	/** base to the power exponent, modulo the modulus. */
	public static long x(int exponent, long base) {
		long result = 1;
		for (int i = 0; i < exponent; i++) {
			result = result * base % MOD;
		}
		return result;
	}

	/** count words from start, joined by spaces. */
	public static String u(String[] words, int start, int count) {
		return String.join(" ", java.util.Arrays.copyOfRange(words, start, start + count));
	}

	/** Adds a shingle unless its hash is already there, keeping the limit smallest hashes. */
	public static void p(int limit, long hash, String shingle, int wordCount, PriorityQueue<ig> queue) {
		for (ig entry : queue) {
			if (entry.b == hash) {
				return;
			}
		}
		queue.add(new ig(shingle, hash));
		if (queue.size() > limit) {
			queue.poll();
		}
	}
}
