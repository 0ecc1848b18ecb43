/*
 * View that keeps a random four-digit code and draws it as large text on a pale background.
 * getCode returns the code for comparison, and generateCode replaces it and redraws; each digit is
 * drawn on its own, alternating between two colours.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/*
 * 图形验证码：显示四位随机数字，登录时与输入比较（TradeLoginView）；点一下换一个。
 */
public class TztValidateImageView extends View {

    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;
    /**
     * A size of 0 means onDraw uses the view's own width or height.
     */
    private int codeWidth;
    private int codeHeight;

    public TztValidateImageView(Context context) {
        super(context);
        generateCode();
    }

    public TztValidateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        generateCode();
    }

    /** The size the code is drawn in. */
    public void setSize(int width, int height) {
        codeWidth = width;
        codeHeight = height;
        invalidate();
    }

    public String getCode() {
        return code;
    }

    /** Draws a new code and returns it. */
    public String generateCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++)
            sb.append(random.nextInt(10));
        code = sb.toString();
        invalidate();
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = codeWidth > 0 ? codeWidth : getWidth();
        int height = codeHeight > 0 ? codeHeight : getHeight();
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xF8));
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // The width is cut into LENGTH + 1 steps and digit i starts at step × (i + 0.6), leaving a
        // margin at both ends; e.g. a width of 200 gives steps of 40 and digits at 24, 64, 104 and
        // 144.
        float step = width / (float) (LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(i % 2 == 0 ? Color.rgb(0x20, 0x40, 0x90) : Color.rgb(0x90, 0x20, 0x20));
            canvas.drawText(code.substring(i, i + 1), step * (i + 0.6f), height * 0.7f, paint);
        }
    }
}
