package c4;

/** Stand-in for the Google Mobile Ads SDK (not served):  precondition checks. */
public final class z_2 {
	private z_2() {
	}

	public static void k(String message, boolean condition) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}
