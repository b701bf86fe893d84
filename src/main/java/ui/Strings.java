package ui;

public final class Strings {
	private Strings() {
	}

	/**
	 * prefix + viewId + separator + index: with "android:switcher:" and ":" this is the tag
	 * FragmentPagerAdapter gives the page at index.
	 */
	public static String join(int viewId, int index, String prefix, String separator) {
		return prefix + viewId + separator + index;
	}
}
