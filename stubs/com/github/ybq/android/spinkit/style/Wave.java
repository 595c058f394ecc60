/*
 * Unlike SpinKit's Wave, which animates its bars, this one extends a plain Drawable and has no
 * start or stop.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SpinKit's Wave drawable (the library is not served): five bars of rising height,
 * drawn still.
 */
public class Wave extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wave() {
        paint.setColor(0xFFF57C00);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float barWidth = bounds.width() / 9f;
        for (int i = 0; i < 5; i++) {
            float top = bounds.top + bounds.height() * (4 - i) / 8f;
            float left = bounds.left + barWidth * 2 * i;
            canvas.drawRect(left, top, left + barWidth, bounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
