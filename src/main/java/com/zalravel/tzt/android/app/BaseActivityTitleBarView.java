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

/**
 * Default title bar: left button, weighted title, progress spinner and right button in one
 * horizontal row.
 */
class BaseActivityTitleBarView extends TztTitleBarLayoutView {
	final BaseActivity activity;

	BaseActivityTitleBarView(final BaseActivity paramActivity,
			final Context paramContext) {
		super(paramContext);
		activity = paramActivity;
	}

	@Override
	protected void onInitView(final Context context) {
		// Every child sits on the bar's vertical centre line.
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(ResourceHelper.getDrawableId(getContext(),
				"tzt_titlebarbackground"));
		m_vTitleLeftView = new Button(getContext());
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 69), -2);
		// Overwritten by setBackgroundResource(0) below, leaving no background.
		m_vTitleLeftView.setBackgroundColor(-1);
		m_vTitleLeftView.setLayoutParams(localLayoutParams);
		m_vTitleLeftView.setGravity(Gravity.CENTER);
		int localInt1 = ResourceHelper.dipToPx(getContext(), 5);
		m_vTitleLeftView.setPadding(localInt1, 0, 0, 0);
		m_vTitleLeftView.setBackgroundResource(0);
		m_vTitleLeftView.setOnClickListener(mViewClkLis);
		m_vTitleRightView = new Button(getContext());
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 69), -2);
		m_vTitleRightView.setLayoutParams(localLayoutParams2);
		m_vTitleRightView.setGravity(Gravity.CENTER);
		m_vTitleRightView.setBackgroundResource(0);
		m_vTitleRightView.setOnClickListener(mViewClkLis);
		m_vTitleCenterView = new TextView(getContext());
		// Weight 1 lets the title take all width the 69 dip buttons and 25 dip spinner leave over.
		LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams3.weight = 1.0F;
		localLayoutParams3.gravity = 17;
		m_vTitleCenterView.setLayoutParams(localLayoutParams3);
		m_vProgressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 25), ResourceHelper.dipToPx(
						getContext(), 25));
		m_vProgressBar.setLayoutParams(localLayoutParams4);
		// INVISIBLE keeps the spinner's 25 dip slot, so the title never shifts when it shows.
		m_vProgressBar.setVisibility(View.INVISIBLE);
		// Types are applied before params so a type can fill in its params first.
		int i = getRightViewParams().getType();
		setRightViewType(i);
		int j = getLeftViewParams().getType();
		setLeftViewType(j);
		TitleBarViewParams localTitleBarViewParams = getRightViewParams();
		setRightViewParam(localTitleBarViewParams);
		TitleBarViewParams localTitleBarViewParams2 = getLeftViewParams();
		setLeftViewParam(localTitleBarViewParams2);
		TitleBarViewParams localTitleBarViewParams3 = getTitleViewParam();
		setTitleViewParam(localTitleBarViewParams3);
		// Add order is the on-screen order: left, title, progress, right.
		addView(m_vTitleLeftView);
		addView(m_vTitleCenterView);
		addView(m_vProgressBar);
		addView(m_vTitleRightView);
	}
}
