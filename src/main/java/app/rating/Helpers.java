package app.rating;

final class Helpers {
	private Helpers() {
	}

	/**
	 * The bundle key a numeric code is stored under.
	 */
	static String toKey(int code) {
		return Integer.toString(code);
	}

	static int mix(int a, int b, int c, int d) {
		return a + b - c + d;
	}

	static String concat(StringBuilder builder, String first, int a, String second, int b) {
		return builder.append(first).append(a).append(second).append(b).toString();
	}
}
