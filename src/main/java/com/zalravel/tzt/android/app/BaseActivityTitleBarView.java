/*
 * Builds the base activity's title bar from a left button, a centred title, a hidden progress
 * spinner and a right button, added in that order. Each side button is 69 dp wide and the spinner
 * is a 25 dp square. The title is weighted to fill the rest of the row. After creating the
 * children it re-applies the stored left and right types, then pushes the left, right and title
 * params into the views.
 */
package com.zalravel.tzt.android.app;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.title.TitleBarViewParams;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

class BaseActivityTitleBarView extends TztTitleBarLayoutView {
	final BaseActivity activity;

	BaseActivityTitleBarView(final BaseActivity hostActivity,
			final Context context) {
		super(context);
		activity = hostActivity;
	}

	@Override
	protected void onInitView(final Context context) {
		// Every child sits on the bar's vertical centre line.
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(ResourceHelper.getDrawableId(getContext(),
				"tzt_titlebarbackground"));
		m_vTitleLeftView = new Button(getContext());
		LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 69), -2);
		m_vTitleLeftView.setBackgroundColor(-1);
		m_vTitleLeftView.setLayoutParams(leftLayout);
		m_vTitleLeftView.setGravity(Gravity.CENTER);
		// The left button's content is inset 5 dp from its left edge.
		int leftPadding = ResourceHelper.dipToPx(getContext(), 5);
		m_vTitleLeftView.setPadding(leftPadding, 0, 0, 0);
		m_vTitleLeftView.setBackgroundResource(0);
		m_vTitleLeftView.setOnClickListener(mViewClkLis);
		m_vTitleRightView = new Button(getContext());
		LinearLayout.LayoutParams rightLayout = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 69), -2);
		m_vTitleRightView.setLayoutParams(rightLayout);
		m_vTitleRightView.setGravity(Gravity.CENTER);
		m_vTitleRightView.setBackgroundResource(0);
		m_vTitleRightView.setOnClickListener(mViewClkLis);
		m_vTitleCenterView = new TextView(getContext());
		LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayout.weight = 1.0F;
		// Weight 1 on the only weighted child gives the title all spare width; gravity 17 is
		// Gravity.CENTER.
		titleLayout.gravity = 17;
		m_vTitleCenterView.setLayoutParams(titleLayout);
		m_vProgressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams progressLayout = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 25), ResourceHelper.dipToPx(
						getContext(), 25));
		m_vProgressBar.setLayoutParams(progressLayout);
		m_vProgressBar.setVisibility(View.INVISIBLE);
		// Types go first so that any params a type setter fills in are in place before the
		// set*ViewParam calls apply them.
		int i = getRightViewParams().getType();
		setRightViewType(i);
		int j = getLeftViewParams().getType();
		setLeftViewType(j);
		TitleBarViewParams rightParams = getRightViewParams();
		setRightViewParam(rightParams);
		TitleBarViewParams leftParams = getLeftViewParams();
		setLeftViewParam(leftParams);
		TitleBarViewParams titleParams = getTitleViewParam();
		setTitleViewParam(titleParams);
		addView(m_vTitleLeftView);
		addView(m_vTitleCenterView);
		addView(m_vProgressBar);
		addView(m_vTitleRightView);
	}
}
