/*
 * Builds a title bar with a left button, a centred title, a small progress spinner and a right
 * button, added to the bar in that order. onInitView creates each child with fixed or wrapped
 * sizes. It then lets the stored title-bar params drive their content: the left and right types
 * are re-applied first, and only then are all three param sets pushed into the views. The spinner
 * starts invisible, so it keeps its space in the row without showing.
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

class Activity10061TitleBarView extends TztTitleBarLayoutView {
	final Activity10061 activity;

	Activity10061TitleBarView(final Activity10061 hostActivity,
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
		int leftPadding = ResourceHelper.dipToPx(getContext(), 10);
		m_vTitleLeftView.setPadding(leftPadding, 0, 0, 0);
		// Resource 0 removes any background drawable from the button.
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
		// As the only weighted child, the title takes all the width the side buttons and spinner
		// leave; gravity 17 is Gravity.CENTER.
		titleLayout.weight = 1.0F;
		titleLayout.gravity = 17;
		m_vTitleCenterView.setLayoutParams(titleLayout);
		m_vProgressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams progressLayout = new LinearLayout.LayoutParams(
				ResourceHelper.dipToPx(getContext(), 25), ResourceHelper.dipToPx(
						getContext(), 25));
		m_vProgressBar.setLayoutParams(progressLayout);
		m_vProgressBar.setVisibility(View.INVISIBLE);
		// Types are applied before params because setLeftViewType can rewrite the left params that
		// setLeftViewParam then pushes into the view.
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

	@Override
	public void setLeftViewType(int nType) {
		int shortBackImgID = 0;
		// Only type 11 is handled; it gives the left params a short back background and the label
		// 返回. Any other type returns without touching the params or calling the superclass.
		switch (nType) {
		case 11:
			shortBackImgID = ResourceHelper.getDrawableId(getContext(),
					"tzt_titlebarbtnbackgroundshort");
			getLeftViewParams().setType(nType);
			getLeftViewParams().setBackgroundRes(shortBackImgID);
			getLeftViewParams().setText("返回");
			break;
		default:
			break;
		}

	}
}
