/*
 * Builds the main screen's title bar in code. It adds a left button, a centered title that takes
 * the free width, a small progress bar and a right button, in that order. The left button is
 * handed to the activity as actionButton and starts hidden. ExitConfirmListener and
 * StopPageProgressRunnable later change its visibility.
 */
package com.zalravel.cert.android.app;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;
import android.view.View;

import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

class MainTitleBarView extends TztTitleBarLayoutView {

    final MainActivity activity;

    MainTitleBarView(MainActivity mainactivity, Context context) {
        super(context);
        activity = mainactivity;
    }

    protected void onInitView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbackground"));
        m_vTitleLeftView = new Button(getContext());
        // The width is 0x45 dp (69 dp) converted to pixels. The height -2 is WRAP_CONTENT.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
                ResourceHelper.dipToPx(getContext(), 0x45), -2);
        m_vTitleLeftView.setBackgroundColor(-1);
        m_vTitleLeftView.setLayoutParams(layoutparams);
        m_vTitleLeftView.setGravity(Gravity.CENTER);
        // Only the left side gets padding, 20 dp converted to pixels.
        m_vTitleLeftView.setPadding(ResourceHelper.dipToPx(getContext(), 20), 0, 0, 0);
        m_vTitleLeftView.setBackgroundResource(0);
        m_vTitleLeftView.setOnClickListener(mViewClkLis);
        // The button is shared with the activity, so other classes can toggle its visibility after
        // page loads or exit.
        activity.actionButton = m_vTitleLeftView;
        activity.actionButton.setVisibility(View.INVISIBLE);
        m_vTitleRightView = new Button(getContext());
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
                ResourceHelper.dipToPx(getContext(), 0x45), -2);
        m_vTitleRightView.setLayoutParams(layoutparams1);
        m_vTitleRightView.setGravity(Gravity.CENTER);
        m_vTitleRightView.setBackgroundResource(0);
        m_vTitleRightView.setOnClickListener(mViewClkLis);
        m_vTitleCenterView = new TextView(getContext());
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // A weight of 1 lets the title fill the space left between the fixed-width buttons.
        // Gravity 17 is CENTER.
        layoutparams2.weight = 1.0F;
        layoutparams2.gravity = 17;
        m_vTitleCenterView.setLayoutParams(layoutparams2);
        m_vProgressBar = new ProgressBar(getContext());
        m_vProgressBar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                ResourceHelper.dipToPx(getContext(), 25), ResourceHelper.dipToPx(getContext(), 25)));
        // The progress bar stays hidden until startProgressBar is called on the title bar.
        m_vProgressBar.setVisibility(View.INVISIBLE);
        // The types are applied before the params. This lets setLeftViewType fill the left params
        // for type 11 before setLeftViewParam applies them.
        setRightViewType(getRightViewParams().getType());
        setLeftViewType(getLeftViewParams().getType());
        setRightViewParam(getRightViewParams());
        setLeftViewParam(getLeftViewParams());
        setTitleViewParam(getTitleViewParam());
        addView(m_vTitleLeftView);
        addView(m_vTitleCenterView);
        addView(m_vProgressBar);
        addView(m_vTitleRightView);
    }

    /**
     * Only type 11 is handled: it gets the short button background and a fixed label. Any other
     * value leaves the left params unchanged, including their stored type.
     */
    public void setLeftViewType(int i) {
        switch (i) {
            default:
                break;

            case 11:
                int j = ResourceHelper.getDrawableId(getContext(), "tzt_titlebarbtnbackgroundshort");
                getLeftViewParams().setType(i);
                getLeftViewParams().setBackgroundRes(j);
                getLeftViewParams().setText("\u9000\u51FA");
                break;
        }
    }
}
