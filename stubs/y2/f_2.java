package y2;

/** Stand-in for the Google Mobile Ads SDK (not served):  an ad request. */
public final class f_2 {
	public f_2(e_2 builder) {
	}
}
