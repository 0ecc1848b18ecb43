/*
 * Holds one text label with its bounds, baseline and selection state, and draws it centered in its
 * horizontal span, marked either by a filled rectangle or by an icon when selected.
 */
package com.zalravel.android.simple.base;

import android.graphics.Paint;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;

public class TextCell {
    public boolean selected;
    public int baseline;
    public String text;
    public int textSize;
    public Bounds bounds;
    /** The action code (textSize) under the names the pages read it by. */
    public int actionId, actionCode, action, code, id, eventId, messageId, messageType, what;


    /**
     * The size string goes through AppUtil.parseInt; if parsing throws, textSize keeps its int
     * default of 0.
     */
    public TextCell(String text, String textSize, Bounds bounds, int baseline) {
        this.text = text;

        try {
            this.textSize = AppUtil.parseInt(textSize);
        } catch (Exception e) {
            // an unparsable size leaves the default
        }

        this.bounds = bounds;
        this.baseline = baseline;
        // Runs after the parse, so every alias holds the parsed size, or 0 when parsing failed.
        actionId = actionCode = action = code = id = eventId = messageId = messageType = what = this.textSize;
    }

    public void draw(CanvasPainter painter, BitmapHolder icon) {
        // Nothing is drawn when bounds is null or the text is empty.
        if (this.bounds != null && !AppUtil.isEmpty(this.text)) {
            int y = this.baseline;
            // The text size comes from the current page index run through dpToPx, not from the
            // cell's own textSize field.
            painter.swapTextSize(AppState.getInstance().dpToPx(AppState.getInstance().pageIndex));
            if (this.selected) {
                if (icon == null) {
                    // Stroke width and anti-aliasing are turned off for the fill and restored
                    // right after, so later drawing uses the painter's defaults again.
                    painter.swapStrokeWidth(0.0F);
                    painter.setAntiAlias(false);
                    painter.setColor(3368703);
                    // The fill spans the cell's width at its left edge and runs from y 0 for the
                    // height of the bounds.
                    painter.fillRectSize(this.bounds.left, 0, this.bounds.width(), this.bounds.height());
                    painter.swapStrokeWidth((float) CanvasPainter.defaultStrokeWidth);
                    painter.setAntiAlias(true);
                    // Widths from 1500 up to but not including 1600 use -1; all other widths use
                    // AppUtil.defaultColor.
                    painter.setColor(AppState.config.resolutionWidth < 1500 || AppState.config.resolutionWidth >= 1600 ?
                            AppUtil.defaultColor : -1);
                } else {
                    // Centers the icon in the bounds: left 100, width 80 and icon width 40 give x
                    // = 100 + (80 - 40) / 2 = 120.
                    painter.drawBitmap(icon, this.bounds.left + (this.bounds.width() - icon.getWidth()) / 2,
                            (this.bounds.height() - icon.getHeight()) / 2, 0);
                }
            } else {
                painter.setColor(AppState.config.resolutionWidth < 1500 || AppState.config.resolutionWidth >= 1600 ?
                        AppUtil.defaultColor : -1);
            }

            // The text is centered on the horizontal midpoint of the bounds and sits on the stored
            // baseline.
            painter.drawTextAligned(this.text, this.bounds.left + this.bounds.width() / 2, y, Paint.Align.CENTER);
        }
    }

    /**
     * Counts x as a hit when it lies in the horizontal span, both edges inclusive: left 100 and
     * width 50 give hits from 100 to 150; bounds must be non-null.
     */
    public boolean contains(int x, int y) {
        return x >= this.bounds.left && x <= this.bounds.left + this.bounds.width();
    }
}
