package ratingbar;

import com.selririx.text2voice.R;

/**
 * SimpleRatingBar's attributes, in the order it reads them (ascending ids, as obtainStyledAttributes wants):
 * 0 empty drawable, 1 star height, 2 star spacing, 3 star width, 4 enabled, 5 star count, 6 rating, 7 full drawable.
 */
public final class RatingBarStyleable {
	public static final int[] SIMPLE_RATING_BAR = {
			R.attr.srb_drawableEmpty, R.attr.srb_starHeight, R.attr.srb_starSpacing, R.attr.srb_starWidth,
			R.attr.srb_enabled, R.attr.srb_starCount, R.attr.srb_rating, R.attr.srb_drawableFilled };

	private RatingBarStyleable() {
	}
}
