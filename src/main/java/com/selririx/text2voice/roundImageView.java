/*
 * Clips the image view's drawing to a rectangle with 10 px rounded corners.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class roundImageView extends AppCompatImageView {

	public roundImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

	}

	@Override
	public final void onDraw(Canvas canvas) {

		Path clipPath = new Path();
		RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
		// The clip is set before super.onDraw so the image draws inside it, and the Path is
		// rebuilt each draw to match the current size.
		clipPath.addRoundRect(rect, 10, 10, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}

}
