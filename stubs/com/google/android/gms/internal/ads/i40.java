package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK (not served):  word splitting and word hashing for the text fingerprint. */
public final class i40 {
	/** The line's words: runs of letters and digits, also apostrophes when keepApostrophes. */
	public static String[] n(String line, boolean keepApostrophes) {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i <= line.length(); i++) {
			char ch = i < line.length() ? line.charAt(i) : ' ';
			if (Character.isLetterOrDigit(ch) || (keepApostrophes && ch == '\'')) {
				word.append(ch);
			} else if (word.length() > 0) {
				words.add(word.toString());
				word.setLength(0);
			}
		}
		return words.toArray(new String[0]);
	}

	/** A word's hash (FNV-1a over its characters). */
	public static int b(String word) {
		int hash = 0x811c9dc5;
		for (int i = 0; i < word.length(); i++) {
			hash ^= word.charAt(i);
			hash *= 0x01000193;
		}
		return hash;
	}
}
