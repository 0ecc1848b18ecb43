/*
 * Static pass-throughs to CanvasPainter's text measuring.
 */
package com.zalravel.android.simple.tool;

/*
 * 字体度量：CanvasPainter 静态量取方法的另一个名字。
 */
public class FontUtil {

    /** Height of one line of the default text. */
    public static int getFontHeight() {
        return CanvasPainter.getTextHeight();
    }

    /** Width of the text at the given font size (sp). */
    public static float getStringWidth(String text, float size) {
        // The cast drops the fraction, so size 12.9 measures as 12.
        return CanvasPainter.measureWidth(text, (int) size);
    }
}
