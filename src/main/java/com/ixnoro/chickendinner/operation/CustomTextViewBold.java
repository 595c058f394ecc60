/*
 * Applies bold over the typeface the layout attributes already set in the super constructor, so
 * the chosen font family is kept and only the style changes.
 */
package com.ixnoro.chickendinner.operation;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in bold.
 */
public class CustomTextViewBold extends AppCompatTextView {
    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
