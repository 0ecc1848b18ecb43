/*
 * Builds a tabbed news panel: a header bar of tab buttons, plus a toggle button in info mode,
 * above a content area that holds either a web view or a page made by the menu renderer.
 * loadTabConfig picks the mode and the tab table from system settings. buildLayout creates the
 * views from that table, and refreshContent fills the content area for the selected tab.
 * TabButtonClickListener changes selectedButton and calls refreshContent again. The constructor
 * runs buildLayout before refreshContent, so contentLayout and contentArea exist before anything
 * is drawn.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;

import java.util.Vector;

public class NewsInfoLayout extends FormPageLayout
{
	LinearLayout contentLayout;
	WebFormView contentView;
	Button toggleButton;
	Bounds contentArea;
	Button selectedButton;
	/**
	 * True when the web-info setting is non-empty. In that mode tab tags hold row indexes into
	 * buttonData and content comes from URLs; otherwise tags hold action ids.
	 */
	boolean infoMode = false;
	/**
	 * Expanded state, shared with InfoToggleListener and updateToggleState; true shows the
	 * down-arrow background.
	 */
	boolean toggled = false;
	PageStack menuRenderer;
	LinearLayout toolbarRow;

	public NewsInfoLayout(Activity activity, View view, int buttonId, Bounds bounds)
	{
		super(activity, view, bounds, buttonId, false);
		menuRenderer = appContext.unwrapGroup(hostView).dispatcher;
		buildLayout();
		refreshContent();
	}

	public void onBigOrderTab()
	{
	}

	public void onCapitalFlowTab()
	{
	}

	public boolean isNewsCodeRange()
	{
		// Accepts values from 1000 up to but not including 1100, so 1050 passes and 1100 does not.
		return AppState.config.padding >= 1000 && AppState.config.padding < 1100;
	}

	public void refreshContent()
	{
		// The tag is parsed back from its string form; with no selection this is 0.
		int tabActionId = selectedButton == null ? 0
				: AppUtil.parseInt(selectedButton.getTag().toString());

		View renderedView;
		if (infoMode)
		{
			// The third column of the selected row is the URL, so tag 1 reads buttonData[1][2].
			String infoUrl = buttonData[tabActionId][2];
			infoUrl = replacePlaceholder(infoUrl);

			// The first load hands the URL over through the PARAM_HTTPServer parameter before the
			// web view is created. Later tab switches reuse that view and only load the new URL.
			if (contentView == null)
			{
				AppUtil.setParam("PARAM_HTTPServer", infoUrl);
				contentView = new WebFormView(AppState.activity,
						appContext.unwrapGroup(hostView), 1511, contentArea);
				contentView.setShowTitle(false);
				contentLayout.removeAllViews();
				contentLayout.addView(contentView);
			}
			else
			{
				contentView.loadUrl(infoUrl);
			}
			return;
		}
		else
		{
			renderedView = null;
			// Ids 1252 and 1255 call empty handlers and unknown ids fall through, leaving
			// renderedView null, in which case the current content is kept below.
			switch (tabActionId)
			{
			case 1252:
				onBigOrderTab();
				break;
			case 1255:
				onCapitalFlowTab();
				break;
			case 1511:
				// Configuration 1701 shows page 1560 in place of 1511.
				if (AppState.config.padding == 1701)
				{
					renderedView = menuRenderer.createPage(
							AppState.activity, appContext.unwrapGroup(hostView),
							1560, contentArea, false, true);
				}
				else
				{
					renderedView = menuRenderer.createPage(
							AppState.activity, appContext.unwrapGroup(hostView),
							1511, contentArea, false, true);
				}
				break;
			default:
				break;
			}
		}

		if (renderedView != null)
		{
			contentLayout.removeAllViews();
			contentLayout.addView(renderedView);
		}
	}

	@Override
	public void onBind(Bounds newBounds, String configKey)
	{
		String infoConfig = configKey;
		if (infoConfig.equals("1021"))
		{
			// Key 1021 is swapped for the F10info setting, with the stock code filled in.
			infoConfig = AppState.getSystemSettings().getValue("F10info", 1);
			infoConfig = replacePlaceholder(infoConfig);
		}

		// Nothing to do when the height is unchanged and there is no info config to pass on.
		if (newBounds.getHeight() == getPageHeight()
				&& AppUtil.isEmpty(infoConfig))
		{
			return;
		}

		pageRect = newBounds;
		// The content height leaves room for the header row, which is getDeviceType() tall in
		// buildLayout.
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), getPageHeight() - appContext.getDeviceType()));

		((PadViewGroup) appContext.unwrapGroup(hostView))
				.getPageView(contentLayout.getChildAt(0))
				.onBind(newBounds, infoConfig);
	}

	public void updateToggleState(boolean collapsed)
	{
		toggled = collapsed;
		toggleButton.setBackgroundResource(AppUtil.getDrawableId(
				getContext(), toggled ? "tzt_infotitledown"
						: "tzt_infotitleup"));
	}

	@Override
	public void onRefreshRequested(boolean forceRefresh)
	{
		super.onRefreshRequested(forceRefresh);
	}

	@Override
	public void onEnabled(boolean enabled)
	{
		safeReset();
	}

	public String replacePlaceholder(String input)
	{
		// Replaces every ###### marker with the current stock code; input must not be null, since
		// indexOf is called on it.
		return input.indexOf("######") >= 0 ? input.replace("######",
				FormBase.stockCode) : input;
	}

	@Override
	public void buildLayout()
	{
		removeAllViews();
		loadTabConfig();

		LinearLayout headerBar = new LinearLayout(getContext());
		headerBar.setOrientation(LinearLayout.HORIZONTAL);
		headerBar.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_toolbarbg"));

		toolbarRow = new LinearLayout(getContext());
		toolbarRow.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth() - appContext.getDeviceType(), appContext
						.getDeviceType()));
		headerBar.addView(toolbarRow);

		if (infoMode)
		{
			toggleButton = new Button(getContext());
			LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			toggleParams.gravity = Gravity.RIGHT;
			toggleParams.setMargins(0, 0, 0, 0);
			toggleButton.setLayoutParams(toggleParams);
			toggleButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tzt_infotitleup"));
			toggleButton.setOnClickListener(new InfoToggleListener(this));
			headerBar.addView(toggleButton);
		}
		addView(headerBar);

		contentLayout = new LinearLayout(getContext());
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				getPageWidth(), getPageHeight() - appContext.getDeviceType()));
		contentLayout
				.setBackgroundColor(infoMode ? Color.WHITE
						: AppUtil.backgroundColor);
		addView(contentLayout);

		// The tab list is rebuilt on every layout pass, so TabButtonClickListener only sees the
		// current buttons.
		buttonList = new Vector<>();
		contentArea = new Bounds(0, 0, getPageWidth(),
				getPageHeight() - appContext.getDeviceType());

		for (int i = 0; i < buttonData.length; i++)
		{
			Button tabBtn = new Button(getContext());
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btnParams.gravity = Gravity.CENTER;
			// Each tab after the first gets a left margin of padding.
			btnParams.setMargins(i == 0 ? 0 : padding, 0, 0, 0);
			tabBtn.setLayoutParams(btnParams);
			tabBtn.setFocusable(true);
			tabBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tzt_bottombtnbarbg"));
			tabBtn.setTextColor(AppUtil.buttonTextColor);
			// The tag's form decides how refreshContent reads the selection.
			tabBtn.setTag(infoMode ? Integer.valueOf(i) : buttonData[i][1]);
			tabBtn.setText(buttonData[i][0]);
			// The first tab starts selected, so the refreshContent call in the constructor renders
			// it.
			if (i == 0)
			{
				selectedButton = tabBtn;
				tabBtn.setSelected(true);
			}
			tabBtn.setOnClickListener(new TabButtonClickListener(this, tabBtn));
			toolbarRow.addView(tabBtn);
			buttonList.addElement(tabBtn);
		}
	}

	@Override
	public void loadTabConfig()
	{
		String settingKey = ((PadViewGroup) appContext.unwrapGroup(hostView))
				.isStockMode() ? "tztpadstockwebinfo" : "tztpadindexwebinfo";
		String tabConfig = AppState.getSystemSettings().getValue(settingKey,
				1);

		// A non-empty setting switches to info mode, and its table is used as it is.
		if (!AppUtil.isEmpty(tabConfig))
		{
			infoMode = true;
		}
		else
		{
			// The default table has one news tab with action 1511. For codes in the news range
			// whose stock type is a page or group code, two more tabs are added, with actions 1252
			// and 1255.
			tabConfig = "最新要闻,1511,|";
			if (isNewsCodeRange()
					&& (AppState.getInstance().isPageCode(FormBase.stockType)
					|| AppState.getInstance().isGroupCode(
							FormBase.stockType)))
			{
				tabConfig = tabConfig + "大单监控,1252" + "||";
				tabConfig = tabConfig + "资金流向,1255" + "||";
			}
		}

		buttonData = AppUtil.parseTable(tabConfig);
	}
}
