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

    /** Sets the text size from a font size in sp, e.g. 16 on a 2x screen gives 32 px. */
    public void setFontSize(int size) {
        setTextSize(size * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }
}
