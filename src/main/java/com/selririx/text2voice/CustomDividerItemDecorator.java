/*
 * Draws a drawable as a horizontal divider under each visible RecyclerView item except the last,
 * spanning the list's width inside its left and right padding.
 */
package com.selririx.text2voice;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//Custom divider recycler view class that draws the given drawable between adjacent items
public class CustomDividerItemDecorator extends RecyclerView.ItemDecoration
{
    private Drawable mDivider;
    public CustomDividerItemDecorator(Drawable divider)
    {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // i stops at childCount-2, so the last visible child gets no divider, and with zero or one
        // child nothing is drawn.
        for (int i = 0; i <= childCount - 2; i++) //insert divider
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height: child bottom 200, margin 8 and height 2 give 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
