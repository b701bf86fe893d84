package y2;

/** Stand-in for the Google Mobile Ads SDK (not served):  an ad size in dp; d marks an adaptive size. */
public final class g {
	/** Full width, automatic height. */
	public static final g i = new g(-1, -2);
	/** The fixed 320x50 banner. */
	public static final g k = new g(320, 50);

	public final int a;
	public final int b;
	public boolean d;

	public g(int width, int height) {
		a = width;
		b = height;
	}
}
