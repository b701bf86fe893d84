package ratingbar;

/**
 * Hears each rating that a touch gives a SimpleRatingBar.
 */
public interface OnRatingChangeListener {
	void onRatingChanged(int rating);
}
