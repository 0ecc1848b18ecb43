/*
 * Draws one hollow circle per page and a filled dot at a position that may lie between circles.
 * The page count comes from a ViewPager's adapter, a ViewGroup's children or an attached ViewFlow.
 * The position comes from scroll offsets, index arrays, clicks or selectPage, and each update
 * invalidates so onDraw repaints.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/*
 * 圆点页码指示器：每页一个空心圆，当前位置画实心圆；位置可以是小数（滑动中）。
 */
public class CircleFlowIndicator extends View implements ViewFlowListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount = 2;
    /** Width of one page in pixels, for scroll offsets. */
    private int pageWidth = 0;
    /** Page shown, e.g. 0.5 halfway from the first page to the second. */
    private float position = 0f;
    private ViewFlow flow;

    public CircleFlowIndicator(Context context) {
        super(context);
    }

    public CircleFlowIndicator(Context context, View pager) {
        super(context);
        pageCount = countPages(pager);
    }

    private static int countPages(View pager) {
        if (pager instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) pager).getAdapter();
            if (adapter != null)
                return adapter.getCount();
        } else if (pager instanceof ViewGroup) {
            return ((ViewGroup) pager).getChildCount();
        }
        // A ViewPager without an adapter, or any other view, counts as two pages.
        return 2;
    }

    public int getPageCount() {
        return pageCount;
    }

    public float getPosition() {
        return position;
    }

    /** Sets the page width that scroll offsets are divided by. */
    public void a(int width) {
        pageWidth = width;
    }

    /** Sets the page shown as a fraction of pages (scroll offset / page width). */
    public void a(float page, int top, int oldPage, int oldTop) {
        position = page;
        invalidate();
    }

    public void selectPage(View pager, int index) {
        // The count grows to fit the index: selecting index 4 on a three-page pager makes
        // pageCount 5.
        pageCount = Math.max(countPages(pager), index + 1);
        position = index;
        invalidate();
    }

    @Override
    public void onRangeChanged(int left, int top, int oldLeft, int oldTop) {
        // A width set through a(int) wins over the flow's width; with neither, the offset is
        // ignored rather than divided by zero. Offset 540 on a 360 px page gives position 1.5.
        int width = pageWidth > 0 ? pageWidth : (flow != null ? flow.getWidth() : 0);
        if (width > 0) {
            position = left / (float) width;
            invalidate();
        }
    }

    @Override
    public void onFlowAttached(ViewFlow flow) {
        this.flow = flow;
        pageCount = flow.getCount();
        invalidate();
    }

    @Override
    public void onIndicesChanged(int[] indices) {
        // Only the first index is used; a null or empty array leaves the position as it was.
        if (indices != null && indices.length > 0) {
            position = indices[0];
            invalidate();
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        position = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0)
            return;
        // The radius is a sixth of the height but at least 3 px, and circle centres are four radii
        // apart.
        float radius = Math.max(3f, getHeight() / 6f);
        float gap = radius * 4;
        // Centres the row: width 200, gap 20 and 3 pages put circles at 80, 100 and 120.
        float left = (getWidth() - gap * (pageCount - 1)) / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < pageCount; i++)
            canvas.drawCircle(left + i * gap, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x30, 0x80, 0xE0));
        canvas.drawCircle(left + position * gap, cy, radius, paint);
    }
}
