/*
 * Reads the theme's divider drawable once, reserves its height beneath every row through
 * getItemOffsets, then paints it into that gap in onDraw, so spacing and drawing rely on the same
 * intrinsic height.
 */
package com.ixnoro.chickendinner.operation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each row of a vertical list, inset by the given pixels
 * from the start. Its callers only use vertical lists.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int inset;

    public DividerDecoration(Context context, int orientation, int inset) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        // The TypedArray must be recycled once the drawable is read; the drawable itself stays
        // usable.
        attributes.recycle();
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans from the left padding plus inset to the right padding, starting at the row's
            // bottom: with padding 0, inset 72 and width 1080, x runs from 72 to 1080.
            divider.setBounds(parent.getPaddingLeft() + inset, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
