/*
 * Throws NullPointerException on null; otherwise returns the reference unchanged.
 */
package common;

public final class Checks {
	private Checks() {
	}

	public static <T> T notNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
