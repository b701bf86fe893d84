/*
 * Draws a seek bar whose track is split into coloured segments with widths in given proportions,
 * with the normal bar and thumb painted on top. Segments are added with add or initData and sized
 * by adjustRanges, which stores each share and their total and then invalidates. onDraw lays the
 * segments out left to right across the width between the thumb offsets. adjustRanges has to run
 * after the segments exist, because it walks the list and sets the total that onDraw divides by.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {

    private ArrayList<ProgressItem> mProgressItemsList;
    /**
     * Sum of all segment shares from the last adjustRanges call; each segment's width is its share
     * over this total.
     */
    private int maxLength;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList) {
        this.mProgressItemsList = progressItemsList;
    }

    public void add(int color) {
        if (mProgressItemsList == null) mProgressItemsList = new ArrayList<>();

        ProgressItem item = new ProgressItem();
        item.color = color;
        mProgressItemsList.add(item);
    }

    public void adjustRanges(int[] ranges) {
        maxLength = 0;
        // ranges[i] goes to segment i, so ranges needs at least one value per segment.
        for (int i = 0; i < mProgressItemsList.size(); i++) {
            mProgressItemsList.get(i).progressItemPercentage = ranges[i];
            maxLength += ranges[i];
        }
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mProgressItemsList.size() <= 0) return;

        int thumbsidepadding = getThumbOffset();
        int fullWidth = getWidth() - 2 * thumbsidepadding;
        int height = getHeight();
        int left=thumbsidepadding, right = left;

        for (int i = 0; i < mProgressItemsList.size(); i++) {
            ProgressItem progressItem = mProgressItemsList.get(i);

            // draw section
            Paint progressPaint = new Paint();
            progressPaint.setColor(progressItem.color);
            // Width 440 and thumb offset 20 give fullWidth 400; shares 1, 1, 2 (total 4) then give
            // segments 20 to 120, 120 to 220 and 220 to 420.
            right = (int) (progressItem.progressItemPercentage * fullWidth / maxLength) + left;

            // make sure no small precision issue cause the last bar segment not fill the bar,
            // we expect the last bar segment always end at the right most side
            if (i == mProgressItemsList.size() - 1 && right != fullWidth + thumbsidepadding) {
                right = fullWidth + thumbsidepadding;
            }

            Rect progressRect = new Rect();
            // The rectangle is inset by half the thumb offset at top and bottom.
            progressRect.set(left , thumbsidepadding / 2, right, height - thumbsidepadding / 2);

            canvas.drawRect(progressRect, progressPaint);
            left = right;
        }
        // Runs after the segments so that the seek bar's own progress and thumb paint over them.
        super.onDraw(canvas);
    }
}
