/*
 * Lays out a trend chart over a bottom bar of day-step buttons and keeps the chart tied to the
 * page's title. The constructor adjusts the page bounds and then calls buildLayout, which runs
 * loadButtons to fill buttonData from a fixed table before sizing anything. The chart gets the
 * page height minus the bar height, and each button gets a TrendButtonClickListener that maps the
 * button's row in buttonData to prevDate or nextDate on trendView. A refresh is passed on to the
 * chart and then reopens the stored title.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TrendChartView;

import java.util.Vector;

/**
 * 历史走势面板
 * 用于显示股票历史走势数据的面板，支持前后日期切换等功能
 */
public class HistoryTrendPanel extends FormPageLayout {

	/** 走势图表视图 */
	TrendChartView trendView;

	/**
	 * Buttons in buttonData order, rebuilt on every buildLayout; TrendButtonClickListener uses its
	 * size to bound its index search.
	 */
	Vector trendButtons;
	
	/**
	 * 构造函数 创建历史走势面板
	 * 
	 * @param activity 活动Activity
	 * @param hostView 宿主视图
	 * @param pageId   页面ID
	 * @param pageRect 页面矩形区域
	 */
	public HistoryTrendPanel(Activity activity, View hostView, int pageId, Bounds pageRect) {
		super(activity, hostView, pageRect, pageId, false);
		formInfo.pageId = pageId;
		
		// When config.padding equals 1602, the rect is adjusted before buildLayout, so the chart
		// and the bar are sized from the adjusted bounds.
		if (AppState.config.padding == 1602) {
			this.pageRect = adjustBounds(true, this.pageRect);
		}

		this.setBackgroundColor(AppUtil.backgroundColor);
		// Must run after pageRect is settled, because buildLayout derives the chart and bar sizes
		// from it.
		this.buildLayout();
	}
	
	@Override
	public void openUrl(String url, String title,final String param)
	{
		super.openUrl(url, title, param);
	}
	
	/**
	 * 页面刷新请求处理
	 */
	@Override
	public void onRefreshRequested(final boolean isClickCancel) {
		super.onRefreshRequested(isClickCancel);
		// trendView is assigned only in buildLayout, so this skips forwarding while it is unset.
		if (trendView != null) {
			trendView.onRefreshRequested(isClickCancel);
		}
		// Re-applies the stored title, which reopens it through openUrl when it is not empty.
		this.setTrendTitle(this.formInfo.title);
	}
	@Override
	public void onEnabled(boolean disable) {
		// The flag is ignored; every call resets the page.
		safeReset();
	}
	
	/**
	 * 设置走势图标题 非空时保存并打开
	 * 
	 * @param value 标题值
	 */
	public void setTrendTitle(final String value) {
		String message = "in";
		// An empty value leaves formInfo.title unchanged and opens nothing; only the log message
		// differs.
		if (!AppUtil.isEmpty(value)) {
			message = " and not enpty";
			this.formInfo.title = value;
			// The host group's status text is passed along as the open parameter.
			this.openUrl(value, "", appContext.unwrapGroup(this.hostView).buildStatusText(0));
		}
		Logger.log("setHistoryTrendTitle", message);
	}

	/**
	 * 取消走势图视图的定时器
	 */
	@Override
	public void cancelTimer() {
		if (this.trendView != null) {
			this.trendView.cancelTimer();
		}
	}

	@Override
	public void buildLayout() {
		// Clears earlier children so that a repeated build does not stack a second chart and bar.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);

		trendButtons = new Vector();

		// Has to come first: buttonData decides whether bar height is reserved below.
		this.loadButtons();
		Bounds contentBounds = null;
		LinearLayout chartLayout;
		int tabHeight = 0;

		// 有按钮时为底部按钮栏留出高度
		if (this.buttonData != null && this.buttonData.length > 0) {
			// With buttons, the chart bounds keep the page's left, top and right and move the
			// bottom up by tabHeight; for example, bottom 800 with getY 60 gives a chart bottom of
			// 740.
			tabHeight = AppState.getY();
			contentBounds = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.bottom - tabHeight);
		} else {
			contentBounds = new Bounds(this.pageRect);
		}

		chartLayout = new LinearLayout(this.getContext());
		chartLayout.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), contentBounds.getHeight()));
		ViewGroupBase viewPage = appContext.unwrapGroup(hostView);
		// The chart is created with id 1603, the reduced bounds and this panel as its owner, and
		// it is switched off right after.
		this.trendView = new TrendChartView(AppState.activity, viewPage, 1603, contentBounds, this);
		trendView.onEnabled(false);
		chartLayout.addView(this.trendView);
		this.addView(chartLayout);

		if (this.buttonData != null && this.buttonData.length > 0) {
			HorizontalScrollView v = null;
			// More than three buttons go into a HorizontalScrollView; with the fixed two-row table
			// the row is added directly.
			if (this.buttonData.length > 3) {
				v = new HorizontalScrollView(this.getContext());
				v.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), tabHeight));
			}

			LinearLayout controlsLayout = new LinearLayout(this.getContext());
			controlsLayout.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), tabHeight));
			controlsLayout.setMinimumWidth(this.getPageWidth());
			controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
			controlsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			controlsLayout.setPadding(this.padding, 0, this.padding, 0);

			for (int index = 0; index < this.buttonData.length; index++) {
				LinearLayout.LayoutParams params = null;

				Button btn = new Button(this.getContext());
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				params.weight = 1;
				// Only the first button has no left margin, so the padding falls between buttons.
				params.setMargins((index == 0 ? 0 : this.padding), 0, 0, 0);
				btn.setLayoutParams(params);
				btn.setFocusable(true);
				btn.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_bottombtnbarbg"));
				// Text is white when config.padding is 2103, otherwise the app text color.
				switch(AppState.config.padding){
				case 2103:
					btn.setTextColor(Color.WHITE);
					break;
				default:
					btn.setTextColor(AppUtil.textColor);
					break;
				}
				
				// The tag is the button's row in buttonData, which the click listener compares
				// against to find the function code.
				btn.setTag(index);
				btn.setText(this.buttonData[index][0]);
				btn.setOnClickListener(new TrendButtonClickListener(this, btn));

				controlsLayout.addView(btn);
				trendButtons.addElement(btn);
			}
			if (this.buttonData.length > 3 && v != null) {
				v.setHorizontalScrollBarEnabled(false);
				v.addView(controlsLayout);
				this.addView(v);
			} else {
				this.addView(controlsLayout);
			}
		}
	}

	
	
	@Override
	public void loadButtons() {
		// Rows are separated by '|' and fields by ','; column 0 becomes the button label and
		// column 1 is read by the listener as the code (1113, 1114).
		String buttonStr = "前一日,1113|后一日,1114|";

		if (buttonStr.length() > 0) {
			this.buttonData = AppUtil.parseTable(buttonStr);
		}
	}
}
