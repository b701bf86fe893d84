package y2;

/** Stand-in for the Google Mobile Ads SDK (not served):  the ad request builder. */
public final class e_2 {
	public e_2(int kind) {
	}
}
