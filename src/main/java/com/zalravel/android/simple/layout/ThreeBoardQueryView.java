/*
 * A form page for choosing a query type and entering a stock code, then opening page 3004 with
 * both values passed as app parameters. buildView fills the spinner with two or five items
 * depending on config.padding. QueryTypeSelectListener writes the matching code into queryType,
 * and runQuery saves it along with the typed code. The constructor builds the view once, and
 * refresh only lays it out again.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.tztSpinner;

public class ThreeBoardQueryView extends FormPageLayout
{
	private LinearLayout typeLayout;
	private LinearLayout codeLayout;
	private TextView typeLabel;
	private TextView codeLabel;
	private tztEditText stockCodeEdit;
	private tztSpinner typeSpinner;
	private TextView titleView15;
	/**
	 * Package-visible so QueryTypeSelectListener can set it. It starts as "all" and is overwritten
	 * whenever the listener receives a selection.
	 */
	String queryType = "all";

	public ThreeBoardQueryView(Activity activity, View parent, int pageId, Bounds pageRect)
	{
		super(activity, parent, pageRect, pageId, false);
		AppUtil.getParam("PARAM_STOCKCODE", true);
		AppUtil.getParam("PARAM_SANBAN_TYPE", true);
		initTitle();
		buildView();
	}

	private void runQuery()
	{
		// The code is saved exactly as typed, even when empty, together with the current
		// queryType.
		AppUtil.setParam("PARAM_STOCKCODE", this.stockCodeEdit.getText().toString());
		AppUtil.setParam("PARAM_SANBAN_TYPE", this.queryType);
		openPage(AppState.consumeSavedOrientation(3004), false);
	}

	@Override
	public void handleEvent(TextCell cell)
	{
		switch (cell.textSize)
		{
		default:
			super.handleEvent(cell);
			break;
		// Event 23 and button 1104 both run the query.
		case 23:
		case 1104:
			runQuery();
			break;
		case 1105:
			// When showTitle is off, this page closes with closePopup instead of goBack.
			if (!AppState.config.showTitle)
				appContext.closePopup();
			else
				goBack();
			break;
		}
	}

	@Override
	public void initTitle()
	{
		String str = AppUtil.getParam("PARAM_TITLE", true);
		// The title comes from PARAM_TITLE when it is set. Otherwise the default depends only on
		// whether padding is 1200.
		if (AppUtil.isEmpty(str))
			switch (AppState.config.padding)
			{
			default:
				str = "\u4e09\u677f\u884c\u60c5";
				break;
			case 1200:
				str = "\u80a1\u8f6c\u884c\u60c5";
			}
		this.formInfo.title = str;
		showMessage(this.formInfo.title, "", "");
	}

	@Override
	public void refresh(boolean flag)
	{
		// Views are not rebuilt here, so the spinner choice and the typed code survive a refresh.
		refreshLayout();
	}

	@Override
	public void buildView()
	{
		this.titleView15 = createTitleView("\u4e09\u677f\u884c\u60c5\u67e5\u8be2");
		// The title row and divider are added only when the app's own title bar is off.
		if (!AppState.config.showTitle)
			addView(this.titleView15);
		if (!AppState.config.showTitle)
		{
			this.footerBar = createDivider();
			addView(this.footerBar);
		}
		this.typeLayout = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		this.typeLayout.setOrientation(LinearLayout.VERTICAL);
		this.typeLabel = createCellText("选择查询类别", 0, appContext.pageIndex, -2, -2); //选择查询类别
		this.typeSpinner = createSpinner("选择查询类别"); //选择查询类别
		ArrayAdapter typeAdapter = new ArrayAdapter(AppState.activity, AppUtil.getLayoutId(getContext(), "tzt_spinneradapteritem"));
		typeAdapter.setDropDownViewResource(17367049);
		// The order of items here must match the position mapping in QueryTypeSelectListener for
		// the same padding values.
		if ((AppState.config.padding == 2100) || (AppState.config.padding == 1200))
		{
			typeAdapter.add("\u5b9a\u4ef7\u4e70\u5165");
			typeAdapter.add("\u5b9a\u4ef7\u5356\u51fa");
		}
		else
		{
			typeAdapter.add("\u67e5\u8be2\u5168\u90e8");
			typeAdapter.add("\u5b9a\u4ef7\u4e70\u5165");
			typeAdapter.add("\u5b9a\u4ef7\u5356\u51fa");
			typeAdapter.add("\u610f\u5411\u4e70\u5165");
			typeAdapter.add("\u610f\u5411\u5356\u51fa");
		}
		// The listener is attached before the adapter and setSelection(0), so it receives the
		// initial selection.
		this.typeSpinner.setOnItemSelectedListener(new QueryTypeSelectListener(this));
		this.typeSpinner.setAdapter(typeAdapter);
		this.typeSpinner.setSelection(0);
		this.typeLayout.addView(this.typeLabel);
		this.typeLayout.addView(this.typeSpinner);
		addView(this.typeLayout);
		this.codeLayout = createHorizontalRow(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		this.codeLayout.setOrientation(LinearLayout.VERTICAL);
		this.codeLabel = createCellText("\u8f93\u5165\u80a1\u7968\u4ee3\u7801", 0, appContext.pageIndex, -2, -2);
		this.stockCodeEdit = createEditText("\u80a1\u7968\u4ee3\u7801", -1, -2);
		this.codeLayout.addView(this.codeLabel);
		this.codeLayout.addView(this.stockCodeEdit);
		addView(this.codeLayout);
		loadButtons();
	}
}
