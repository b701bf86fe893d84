/*
 * Draws a row of star bitmaps centred in the view, showing the first rating stars with the full
 * bitmap and the rest with the empty one, and lets touches change rating. The constructor decodes
 * both bitmaps and derives a first star size from the XML attributes or from the bitmap. onMeasure
 * asks for room for that size. onSizeChanged recomputes the star size once the real view size is
 * known and shrinks it to fit the height. onDraw and onTouch place star i with the same centring
 * formula over viewWidth, starWidth and starSpacing, so changing one without the other breaks
 * hit-testing. Rating changes made by touch are passed to the OnRatingChangeListener when one is
 * set.
 */
package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selririx.text2voice.R;

import ratingbar.OnRatingChangeListener;
import ratingbar.RatingBarStyleable;

/**
 * Simple RatingBar which handle only premade star with asked width and spacing
 * between star.
 */
public class SimpleRatingBar extends View implements View.OnTouchListener {

	private static final int defaultStarCount = 5;
	private static final int defaultRatingCount = 3;

	/**
	 * Current size of one star in px, set in the constructor and replaced in onSizeChanged; onDraw
	 * and onTouch read these values.
	 */
	public float starWidth = 0;
	public float starHeight = 0;

	/**
	 * Sizes taken from the XML attributes, where zero means none was requested; onSizeChanged
	 * prefers the width when both are set.
	 */
	public float requestedStarWidth = 0;
	public float requestedStarHeight = 0;

	// Height over width of the star bitmap
	public float aspectRatio = 1;

	/**
	 * Spacing between stars in px
	 */
	public float starSpacing = 0;

	/**
	 * drawRect is reused for every star, so onDraw allocates no Rect. bitmapSrcRect spans the
	 * empty bitmap and is also the source rectangle for the full bitmap.
	 */
	public final Rect drawRect;
	public final Rect bitmapSrcRect;

	public Paint paint = new Paint();

	public final Bitmap fullBitmap;
	public final Bitmap emptyBitmap;

	/**
	 * These stay zero until onSizeChanged runs, and onDraw and onTouch centre the row on them.
	 */
	public float viewWidth = 0;
	public float viewHeight = 0;

	/**
	 * Number of full stars. setRating keeps it within 0 to starCount and onTouch produces values
	 * in that range, while the XML value is used as given.
	 */
	public int rating;
	public final int starCount;

	/**
	 * Enable or not the interaction of the rating bar
	 * 
	 * True by default
	 */
	public boolean enabled = true;

	private OnRatingChangeListener listener;

	/**
	 * Create a Simple RatingBar that draw stars (empty and full)
	 */
	public SimpleRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FILTER_BITMAP_FLAG smooths the bitmaps when they are scaled into drawRect, and this
		// Paint replaces the one made by the field initializer.
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// add touch listener
		setOnTouchListener(this);
		// initialize rect
		drawRect = new Rect(0, 0, 0, 0);
		Resources resources = getResources();

		int defaultFullDrawable = R.drawable.star;
		int defaultEmptyDrawable = R.drawable.star_empty;
		int emptyDrawable = defaultEmptyDrawable;
		int fullDrawable = defaultFullDrawable;

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					RatingBarStyleable.SIMPLE_RATING_BAR);
			// The numeric indices select entries of RatingBarStyleable.SIMPLE_RATING_BAR by
			// position, so they must match that array's order.
			rating = typedArray.getInt(6, defaultRatingCount);
			starCount = typedArray.getInt(5, defaultStarCount);
			emptyDrawable = typedArray.getResourceId(0, defaultEmptyDrawable);
			fullDrawable = typedArray.getResourceId(7, defaultFullDrawable);
			requestedStarWidth = typedArray.getDimension(3, 0);
			requestedStarHeight = typedArray.getDimension(1, 0);
			starSpacing = typedArray.getDimension(2, 0);
			enabled = typedArray.getBoolean(4, true);
			emptyBitmap = BitmapFactory.decodeResource(resources,
					emptyDrawable);
			fullBitmap = BitmapFactory.decodeResource(resources, fullDrawable);
			bitmapSrcRect = new Rect(0, 0, emptyBitmap.getWidth(),
					emptyBitmap.getHeight());
			// Height over width of the empty bitmap, so 48x48 gives 1. It derives one star
			// dimension from the other, here and in onSizeChanged.
			aspectRatio = (float) emptyBitmap.getHeight()
					/ emptyBitmap.getWidth();
			// When no width is requested, the bitmap's own pixel width is used. When no height is
			// requested, the height is width times aspectRatio.
			if (requestedStarWidth == 0) {
				starWidth = emptyBitmap.getWidth();
			} else {
				starWidth = requestedStarWidth;
			}
			if (requestedStarHeight > 0) {
				starHeight = requestedStarHeight;
			} else {
				starHeight = starWidth * aspectRatio;
			}
			// The TypedArray must not be read after recycle.
			typedArray.recycle();
		} else {
			// Without attributes the bar shows 3 of 5 stars with the bundled drawables, sized from
			// the bitmap.
			rating = defaultRatingCount;
			starCount = defaultStarCount;
			requestedStarWidth = 0;
			requestedStarHeight = 0;
			starSpacing = 0;
			emptyBitmap = BitmapFactory.decodeResource(resources,
					emptyDrawable);
			fullBitmap = BitmapFactory.decodeResource(resources, fullDrawable);
			bitmapSrcRect = new Rect(0, 0, emptyBitmap.getWidth(),
					emptyBitmap.getHeight());
			aspectRatio = (float) emptyBitmap.getHeight()
					/ emptyBitmap.getWidth();
			if (requestedStarWidth == 0) {
				starWidth = emptyBitmap.getWidth();
			} else {
				starWidth = requestedStarWidth;
			}
			if (requestedStarHeight > 0) {
				starHeight = requestedStarHeight;
			} else {
				starHeight = starWidth * aspectRatio;
			}
		}
		// invalidate
		invalidate();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < starCount; ++i) {
			// drawing starCount
			float x;
			// compute offset x of the i-th star
			x = ((viewWidth / 2)
					- (((starCount * starWidth) / 2))
					- ((starCount - 1) * starSpacing / 2)
					+ (i * starWidth + (i * starSpacing)));
			float y = viewHeight / 2 - starHeight / 2;
			// A negative size stops drawing the remaining stars.
			if (starWidth >= 0 && starHeight >= 0) {
				drawRect.left = (int) x;
				drawRect.top = (int) y;
				drawRect.right = (int) (x + starWidth);
				drawRect.bottom = (int) (y + starHeight);
				// Stars with an index below rating use the full bitmap, so rating 3 fills stars 0
				// to 2.
				canvas.drawBitmap(
						i < rating ? fullBitmap : emptyBitmap,
						bitmapSrcRect, drawRect, paint);
			} else {
				// TODO handle error case
				break;
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The desired width counts one spacing per star, one more than the gaps between stars.
		// Five stars of 40 with spacing 10 ask for 250 while the row needs 240. Fractions are
		// truncated.
		int measuredWidth = (int) ((starWidth + starSpacing) * starCount);
		int measuredHeight = (int) starHeight;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// EXACTLY takes the parent's size, AT_MOST caps the desired size, and UNSPECIFIED keeps
		// the desired size.
		if (widthMode == MeasureSpec.EXACTLY) {
			// use widthSize
			measuredWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// limit by widthSize
			measuredWidth = Math.min(measuredWidth, widthSize);
		} else {
			// use current width
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			// use heightSize
			measuredHeight = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// limit by hightSize
			measuredHeight = Math.min(measuredHeight, heightSize);
		} else {
			// use current height
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// compute star width size
		if (requestedStarWidth != 0) {
			// use star width
			starWidth = requestedStarWidth;
			// A requested width wins over a requested height, and the other dimension comes from
			// aspectRatio, e.g. width 60 with ratio 1.5 gives height 90.
			starHeight = requestedStarWidth * aspectRatio;
		} else {
			if (requestedStarHeight != 0) {
				// use star height
				starHeight = requestedStarHeight;
				// With only a height requested, width = height / aspectRatio.
				starWidth = requestedStarHeight / aspectRatio;
			} else {
				// use drawable width and height
				starHeight = starWidth * aspectRatio;
			}
		}
		// Stars taller than the view shrink to its height and keep their ratio: height 90, ratio
		// 1.5 and view height 60 give 60 by 40. The width is not compared with the view width.
		if (starHeight > viewHeight) {
			starHeight = viewHeight;
			starWidth = viewHeight / aspectRatio;
		}
		// No redraw is requested when either dimension is zero.
		if (starWidth == 0 || starHeight == 0) {
			// TODO set invalid state ?
		} else {
			// everything looks fine render
			invalidate();
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// the rating becomes the number of stars left of the touched x
		if (enabled) {
			float x = event.getX();
			for (int i = 0; i < starCount; ++i) {
				// get the bounds
				float startx = ((viewWidth / 2)
						- (((starCount * starWidth) / 2))
						- ((starCount - 1) * starSpacing / 2)
						+ (i * starWidth + (i * starSpacing)));
				// && binds tighter than ||, so this holds when x is inside the first fifth of the
				// first star or to its left, or when x is left of star i's start. With the layout
				// above, x=35 gives 0, and x=100 inside star 1 is left of star 2's start at 130,
				// giving 2. Touching star k past that first fifth gives k+1.
				if (i == 0 && x < (startx + starWidth / 5)
						|| x < startx) {
					// The redraw and the listener happen only when the value actually changes.
					if (rating != i) {
						rating = i;
						invalidate();
						if (listener != null) listener.onRatingChanged(rating);
					}
					break;
				} else if (i == (starCount - 1) && x > startx) {
					// This is reached at the last star when x is past its start, giving the
					// maximum, so x=240 gives 5.
					if (rating != (i + 1)) {
						rating = i + 1;
						invalidate();
						if (listener != null) listener.onRatingChanged(rating);
					}
					break;
				}
			}
		} else {
			// skip
		}
		// Every event is consumed, even when disabled, so the down event and each move update the
		// rating while dragging.
		return true;
	}

	public OnRatingChangeListener getListener() {
	    return listener;
	}

	public int getRating() {
		return rating;
	}

	public void setListener(OnRatingChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Values outside 0 to starCount are ignored, and the listener is not told about changes made
	 * here.
	 */
	public void setRating(int rating) {
		if (rating >= 0 && rating <= starCount) {
			this.rating = rating;
			invalidate();
		}
	}

	public void setEnable(boolean is_enable) {
		// This only affects onTouch, and drawing is unchanged.
		this.enabled = is_enable;
	}
}
