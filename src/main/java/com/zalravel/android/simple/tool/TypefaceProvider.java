/*
 * Measures text width in pixels with the bound paint when there is one, else with a new AppPaint
 * set to this typeface and AppPaint.defaultTextSize; null text is 0 wide and fractions are
 * dropped.
 */
package com.zalravel.android.simple.tool;

import android.graphics.Paint;
import android.graphics.Typeface;

/*
 * 字体：CanvasPainter 画字所用的字体，并按其画笔量取文字宽度。
 */
public class TypefaceProvider {

    public Typeface typeface = Typeface.DEFAULT;

    /** The painter's paint once bound (CanvasPainter), else a paint at the default text size. */
    Paint paint;

    public int stringWidth(String text) {
        if (text == null)
            return 0;
        Paint p = paint;
        if (p == null) {
            AppPaint own = new AppPaint();
            own.setTypeface(typeface);
            own.setFontSize((int) AppPaint.defaultTextSize);
            p = own;
        }
        return (int) p.measureText(text);
    }
}
