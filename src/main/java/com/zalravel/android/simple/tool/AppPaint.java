/*
 * A Paint that draws colours lacking alpha as opaque and sizes text in sp.
 */
package com.zalravel.android.simple.tool;

import android.content.res.Resources;
import android.graphics.Paint;

/*
 * 画笔：Paint 加上按字号（sp）设置文字大小。CanvasPainter 的所有绘制共用一支。
 */
public class AppPaint extends Paint {

    /** Font size (sp) of the default text, set again by CanvasPainter.reset(). */
    public static float defaultTextSize = 16f;

    public AppPaint() {
        super();
    }

    /** The drawings' colours may come without alpha (0xRRGGBB, e.g. 32768 green): drawn opaque, as the settings' colours are. */
    @Override
    public void setColor(int color) {
        // A colour with alpha 0, such as 0x00FF0000, is also drawn opaque; this method cannot set
        // full transparency.
        super.setColor((color & 0xFF000000) == 0 ? color | 0xFF000000 : color);
    }

    /** Sets the text size from a font size in sp, e.g. 16 on a 2x screen gives 32 px. */
    public void setFontSize(int size) {
        setTextSize(size * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }
}
