/*
 * Builds the quote header strip lazily on the first bind and fills it from a row of quote strings
 * on every bind. bindData stores the column map and picks one of three layouts: the detail rows
 * when the screen is a landscape kind and the refresh interval is 3600, the summary rows for other
 * landscape cases, and the portrait grid otherwise. Each binder creates its child views only while
 * titleView is null, so the first bind fixes which views exist. setSize must come before that
 * first bind, because every child size is derived from width and height. Text colours come from
 * the colors array, which holds one entry per column after data's own entries.
 */
package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.base.AppSettings;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.QuoteColumns;

public class TztTableFixLineLayout extends LinearLayout {

	/**
	 * Shared app state, used for dp-to-pixel conversion and the font sizes pageIndex and hqFont.
	 */
	private AppState appConfig = AppState.getInstance(); 
	/**
	 * Column map that gives where name, rise and time sit in data. It is replaced on every
	 * bindData and may be null, in which case the landscape binders show "--".
	 */
	private QuoteColumns dataSource;
	
	// landscape rows
	TextView titleView;
	TextView subtitleView;
	
	/**
	 * Count cells built only by the two landscape binders. They stay null after a grid build.
	 */
	TextView riseCountView;
	TextView fallCountView;
	TextView flatCountView;
	
	// portrait grid
	private TextView changeView;
	/**
	 * Value cells built only by the grid binder.
	 */
	private TextView highView;
	private TextView openView;
	private TextView lowView;

	
	/**
	 * Pixel size used for every child's layout params. It is 0 until setSize and is read only
	 * while the children are being built.
	 */
	private int width = 0;
	private int height = 0;
	
	
	public TztTableFixLineLayout(Context context) {
		super(context);
	}

	public TztTableFixLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Horizontal row, left-aligned and vertically centred, that holds one label cell and its value
	 * cell in the grid.
	 */
	private LinearLayout createRow() {
		LinearLayout row = new LinearLayout(this.getContext());
		
		LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		
		row.setGravity(Gravity.LEFT | Gravity.CENTER);
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		return row;
	}
	
	/**
	 * Fixed 20dp label cell with light grey text on dark grey, or on the app panel colour when
	 * theme mode is 1, followed by a 10dp gap.
	 */
	private TextView createCell(String name) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(appConfig.dpToPx(20), LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = appConfig.dpToPx(10);
		
		TextView tv = new TextView(this.getContext());
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(appConfig.hqFont);
		tv.setTextColor(Color.rgb(188, 188, 188));
		tv.setText(name);
		
		int bgColor =  Color.rgb(48, 48, 48);
		int themeMode = AppSettings.instance.getThemeMode();
		if(1 == themeMode) {  // on theme
			bgColor = AppUtil.panelColor;
		}
		tv.setBackgroundColor(bgColor);
		
		return tv;
	}
	
	/**
	 * Value cell 60dp wide that shows 0.00 until the grid binder writes its column. Its text
	 * colour is set only at bind time.
	 */
	private TextView createValueCell() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(appConfig.dpToPx(60), LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = appConfig.dpToPx(10);
		
		TextView tv = new TextView(this.getContext());
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER);
		tv.setTextSize(appConfig.hqFont);
		tv.setText("0.00");
		
		return tv;
	}
	
	/**
	 * Later calls don't resize views that already exist, because the sizes are read only during
	 * the first build.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Example: a landscape kind with refreshInterval 3600 goes to bindDetailRows, landscape with
	 * 60 goes to bindSummaryRows, and portrait always goes to bindGridRows. dataSource is set
	 * first because the landscape binders read the field, not a parameter.
	 */
	public void bindData(String[] data, int[] colors, QuoteColumns dataSource, String code) {
		this.dataSource = dataSource;
		
		if(AppState.isLandscapeKind()) { // land
			if(AppState.config.refreshInterval == 3600) {
				bindDetailRows(data, colors, code);
			} else {
				bindSummaryRows(data, colors, code);
			}
		} else {
			bindGridRows(data, colors, code);
		}
	}
	
	/**
	 * Two stacked rows, each height/2 tall, on a light grey container. Row 1 holds the name and
	 * the rise, each width/3 wide, and row 2 holds three count cells, each width/3 by height/2.
	 * With setSize(600, 100), both rows are 600x50 and each cell is 200x50.
	 */
	public void bindDetailRows(String[] data, int[] colors, String code) {
		int backColor = AppUtil.panelColor;
		if(this.titleView == null) {
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundColor(0xFFDBDBDB);
			
			LinearLayout row1 = new LinearLayout(this.getContext());
			row1.setLayoutParams(new LinearLayout.LayoutParams(width, height/2));
			row1.setOrientation(LinearLayout.HORIZONTAL);
			row1.setBackgroundColor(AppUtil.panelColor);
			row1.setGravity(Gravity.LEFT | Gravity.CENTER);
			
			titleView = new TextView(this.getContext());
			titleView.setLayoutParams(new LinearLayout.LayoutParams(width/3, LayoutParams.WRAP_CONTENT));
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(appConfig.pageIndex + 4);
			titleView.getPaint().setFakeBoldText(true);
			
			subtitleView = new TextView(this.getContext());
			subtitleView.setLayoutParams(new LinearLayout.LayoutParams(width/3, LayoutParams.WRAP_CONTENT));
			subtitleView.setPadding(0, 0, 0, 0);
			subtitleView.setGravity(Gravity.CENTER);
			subtitleView.setTextSize(appConfig.pageIndex);
			subtitleView.getPaint().setFakeBoldText(true);
			
			row1.addView(titleView);
			row1.addView(subtitleView);
			
			// row2
			LinearLayout row2 = new LinearLayout(this.getContext());
			LayoutParams params2 = new LayoutParams(width, height/2 + 0);
			params2.setMargins(0, 0, 0, 0);
			row2.setLayoutParams(params2);
			row2.setOrientation(LinearLayout.HORIZONTAL);
			row2.setGravity(Gravity.CENTER);
			
			LayoutParams itemParams2 = new LayoutParams(width/3 - 0, height/2);
			itemParams2.setMargins(0, 0, 0, 0);
			
			riseCountView = new TextView(this.getContext());
			riseCountView.setLayoutParams(itemParams2);
			riseCountView.setGravity(Gravity.CENTER);
			riseCountView.setBackgroundColor(backColor);
			
			fallCountView = new TextView(this.getContext());
			fallCountView.setLayoutParams(itemParams2);
			fallCountView.setGravity(Gravity.CENTER);
			fallCountView.setBackgroundColor(backColor);
			
			flatCountView = new TextView(this.getContext());
			flatCountView.setLayoutParams(itemParams2);
			flatCountView.setGravity(Gravity.CENTER);
			flatCountView.setBackgroundColor(backColor);
			
			riseCountView.setTextColor(AppUtil.textColor);
			fallCountView.setTextColor(AppUtil.textColor);
			flatCountView.setTextColor(AppUtil.textColor);
			
			riseCountView.setTextSize(appConfig.hqFont);
			fallCountView.setTextSize(appConfig.hqFont);
			flatCountView.setTextSize(appConfig.hqFont);
			
			row2.addView(riseCountView);
			row2.addView(fallCountView);
			row2.addView(flatCountView);
			
			this.addView(row1);
			this.addView(row2);
			
		}
		
		// row 1
		String nameStr = "--";
		int colorIdx = 0;
		// the color of column n is stored at colors[data.length + n]
		if(dataSource != null && dataSource.riseIndex >= 0 && colors != null && data != null) {
			// colorIdx first holds the index and then the colour read there. For example, with 15
			// columns and riseIndex 4, it reads colors[19]. The name and the rise share this
			// colour.
			colorIdx = data.length + dataSource.riseIndex ;
			colorIdx = colors[colorIdx];
		} else {
			colorIdx =  AppUtil.textColor;
		}
		// The name falls back to "--" when there is no column map or nameIndex is negative.
		if(this.dataSource != null && this.dataSource.nameIndex >= 0) {
			nameStr = data[this.dataSource.nameIndex];
		}
		this.titleView.setTextColor(colorIdx);
		this.titleView.setText(nameStr);
		
		String riseStr = "--";
		if(this.dataSource != null && this.dataSource.riseIndex >= 0 && data != null) {
			riseStr = data[this.dataSource.riseIndex];
		}
		this.subtitleView.setTextColor(colorIdx);
		this.subtitleView.setText(riseStr);
		
		// Item 1
		String txtStr = "上涨个股: ";
		// Each count is read from AppState under the code and the lowercased key, and is "0" when
		// absent. The keys stay as written.
		String value = AppState.getInstance().textOrFallback(code, "Price".toLowerCase(), "0"); 
		txtStr += value;
		SpannableString builder = new SpannableString(txtStr);
		// The span starts just after the colon, so the label keeps the default colour and only the
		// space and value turn upColor. In "上涨个股: 12", the colon is at index 4, so the span covers
		// indexes 5 to 8.
		builder.setSpan(new ForegroundColorSpan(AppUtil.upColor), txtStr.indexOf(":") + 1, txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		riseCountView.setText(builder);
		
		// Item 2
		txtStr = "下跌个股: ";
		value = AppState.getInstance().textOrFallback(code, "Volume".toLowerCase(), "0"); 
		txtStr += value;
		builder = new SpannableString(txtStr);
		builder.setSpan(new ForegroundColorSpan(AppUtil.downColor), txtStr.indexOf(":") + 1, txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fallCountView.setText(builder);
		
		// Item 3
		txtStr = "平盘个股: ";
		value = AppState.getInstance().textOrFallback(code, "ContactID".toLowerCase(), "0"); 
		txtStr += value;
		builder = new SpannableString(txtStr);
		builder.setSpan(new ForegroundColorSpan(AppUtil.equalColor), txtStr.indexOf(":") + 1, txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		flatCountView.setText(builder);
	}
	
	/**
	 * Same two-row shape as the detail layout with different proportions. The title takes 2/3 of
	 * the width at double pageIndex size, and the subtitle takes 1/3, left-aligned after 10dp of
	 * padding. Row 2 is inset by margin above and below, and its cells are narrowed by margin with
	 * a margin gap on the right. The count cells keep their default text colour apart from the
	 * spans.
	 */
	public void bindSummaryRows(String[] data, int[] colors, String code) {
		int backColor = AppUtil.panelColor;
		if(this.titleView == null) {
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundColor(0xFFDBDBDB);
			
			LinearLayout row1 = new LinearLayout(this.getContext());
			row1.setLayoutParams(new LinearLayout.LayoutParams(width, (height/2)));
			row1.setOrientation(LinearLayout.HORIZONTAL);
			row1.setBackgroundColor(AppUtil.panelColor);
			row1.setGravity(Gravity.CENTER);
			
			titleView = new TextView(this.getContext());
			titleView.setLayoutParams(new LinearLayout.LayoutParams(2 * width/3, LayoutParams.WRAP_CONTENT));
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(appConfig.pageIndex*2);
			titleView.getPaint().setFakeBoldText(true);
			
			subtitleView = new TextView(this.getContext());
			subtitleView.setLayoutParams(new LinearLayout.LayoutParams(width/3, LayoutParams.WRAP_CONTENT));
			subtitleView.setPadding(appConfig.dpToPx(10), 0, 0, 0);
			subtitleView.setGravity(Gravity.LEFT);
			subtitleView.setTextSize(appConfig.pageIndex);
			subtitleView.getPaint().setFakeBoldText(true);
			
			row1.addView(titleView);
			row1.addView(subtitleView);
			
			// row 2
			int margin = appConfig.dpToPx(1);
			LinearLayout row2 = new LinearLayout(this.getContext());
			LayoutParams params2 = new LayoutParams(width, height/2 - margin*2);
			params2.setMargins(0, margin, 0, margin);
			row2.setLayoutParams(params2);
			row2.setOrientation(LinearLayout.HORIZONTAL);
			row2.setGravity(Gravity.CENTER);
			
			LayoutParams itemParams2 = new LayoutParams(width/3 - margin, height/2);
			itemParams2.setMargins(0, 0, margin, 0);
			
			riseCountView = new TextView(this.getContext());
			riseCountView.setLayoutParams(itemParams2);
			riseCountView.setGravity(Gravity.CENTER);
			riseCountView.setBackgroundColor(backColor);
			
			fallCountView = new TextView(this.getContext());
			fallCountView.setLayoutParams(itemParams2);
			fallCountView.setGravity(Gravity.CENTER);
			fallCountView.setBackgroundColor(backColor);
			
			flatCountView = new TextView(this.getContext());
			flatCountView.setLayoutParams(itemParams2);
			flatCountView.setGravity(Gravity.CENTER);
			flatCountView.setBackgroundColor(backColor);
			
			riseCountView.setTextSize(appConfig.hqFont);
			fallCountView.setTextSize(appConfig.hqFont);
			flatCountView.setTextSize(appConfig.hqFont);
			
			row2.addView(riseCountView);
			row2.addView(fallCountView);
			row2.addView(flatCountView);
			
			this.addView(row1);
			this.addView(row2);
		}
		
		int clr = 0;
		String nameStr = "--";
		// the color of column n is stored at colors[data.length + n]
		if(dataSource != null && dataSource.riseIndex >= 0 && colors != null && data != null) {
			int idx = data.length + dataSource.riseIndex ;
			// With 13 columns and riseIndex 3, this reads colors[16].
			clr = colors[idx];
		} else {
			clr =  AppUtil.textColor;
		}
		if(this.dataSource != null && this.dataSource.nameIndex >= 0) {
			nameStr = data[this.dataSource.nameIndex];
		}
		this.titleView.setTextColor(clr);
		this.titleView.setText(nameStr);
		
		String timeStr = "--";
		String riseStr = "--";
		if(this.dataSource != null && this.dataSource.timeIndex >= 0 && data != null) {
			timeStr = data[this.dataSource.timeIndex];
		}
		
		// The subtitle shows the time on the first line and the rise on the second. Each one falls
		// back to "--" on its own.
		timeStr += "\r\n";
		if(this.dataSource != null && this.dataSource.riseIndex >= 0) {
			riseStr = data[this.dataSource.riseIndex];
		}
		riseStr = timeStr + riseStr;
		this.subtitleView.setTextColor(clr);
		this.subtitleView.setText(riseStr);
		
		// Item 1
		String txtStr = "上涨数";
		txtStr += "\r\n";
		String value = AppState.getInstance().textOrFallback(code, "Price".toLowerCase(), "0"); 
		txtStr += value;
		
		SpannableString builder = new SpannableString(txtStr);
		// The span starts at the line break, so the label keeps the default colour and the break
		// plus the count take upColor. In "上涨数\r\n7", that runs from index 3 to the end.
		builder.setSpan(new ForegroundColorSpan(AppUtil.upColor), txtStr.indexOf("\r\n"), txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		riseCountView.setText(builder);
		
		// Item 2
		txtStr = "下跌数";
		txtStr += "\r\n";
		value = AppState.getInstance().textOrFallback(code, "Volume".toLowerCase(), "0"); 
		txtStr += value;
		builder = new SpannableString(txtStr);
		builder.setSpan(new ForegroundColorSpan(AppUtil.downColor), txtStr.indexOf("\r\n"), txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fallCountView.setText(builder);
		
		// Item 3
		txtStr = "平盘数";
		txtStr += "\r\n";
		value = AppState.getInstance().textOrFallback(code, "ContactID".toLowerCase(), "0"); 
		txtStr += value;
		builder = new SpannableString(txtStr);
		builder.setSpan(new ForegroundColorSpan(AppUtil.equalColor), txtStr.indexOf("\r\n"), txtStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		flatCountView.setText(builder);
	}
	
	/**
	 * Portrait layout with the title on the left at 40% of the width and a box on the right at the
	 * other 60%. The right box holds two rows of height/2, each with two label and value pairs: 换
	 * and 高 on top, 开 and 低 below. For example, with width 500, the title is 200 wide and the box
	 * is 300 wide.
	 */
	public void bindGridRows(String[] data, int[] colors, String code) {
		int backColor = AppUtil.panelColor;
		if(this.titleView == null) {
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setBackgroundColor(backColor);
			
			int width1 = this.width * 4 /10;
			int width2 = this.width - width1;
			
			titleView = new TextView(this.getContext());
			LayoutParams paramsT = new LayoutParams(width1, this.height);
			titleView.setLayoutParams(paramsT);
			// The container keeps panelColor. The title and the right box get their own dark greys
			// unless theme mode is 1.
			backColor = Color.rgb(36, 36, 36);
			int themeMode = AppSettings.instance.getThemeMode();
			if(1 == themeMode) {  // on theme
				backColor = AppUtil.panelColor;
			}
			titleView.setBackgroundColor(backColor);
			titleView.setGravity(Gravity.CENTER);
			this.addView(titleView);
			
			// right box
			LinearLayout right = new LinearLayout(this.getContext());
			right.setLayoutParams(new LinearLayout.LayoutParams(width2, this.height));
			
			right.setOrientation(LinearLayout.VERTICAL);
			backColor = Color.rgb(34, 34, 34);
			themeMode = AppSettings.instance.getThemeMode();
			if(1 == themeMode) {  // on theme
				backColor = AppUtil.panelColor;
			}
			right.setBackgroundColor(backColor);
			
			right.setGravity(Gravity.CENTER);
			
			LinearLayout rowBox1 = new LinearLayout(this.getContext());
			rowBox1.setLayoutParams(new LinearLayout.LayoutParams(width2, this.height/2));
			rowBox1.setOrientation(LinearLayout.HORIZONTAL);
			rowBox1.setGravity(Gravity.CENTER);
			
			LinearLayout changeBox = createRow();
			TextView tv = createCell("换");
			changeBox.addView(tv);
			
			changeView = createValueCell();
			changeBox.addView(changeView);
			
			LinearLayout highBox = createRow();
			TextView tv2 = createCell("高");
			highBox.addView(tv2);
			
			highView = createValueCell();
			highBox.addView(highView);
			
			rowBox1.addView(changeBox);
			rowBox1.addView(highBox);
			
			
			// row2
			LinearLayout rowBox2 = new LinearLayout(this.getContext());
			rowBox2.setLayoutParams(new LinearLayout.LayoutParams(width2, this.height/2));
			rowBox2.setOrientation(LinearLayout.HORIZONTAL);
			rowBox2.setGravity(Gravity.CENTER);
			
			LinearLayout openView2 = createRow();
			TextView open2 = createCell("开");
			openView2.addView(open2);
			openView = createValueCell();
			openView2.addView(openView);
			LinearLayout lowBox2 = createRow();
			TextView low2 = createCell("低");
			lowBox2.addView(low2);
			
			lowView = createValueCell();
			lowBox2.addView(lowView);
			rowBox2.addView(openView2);
			rowBox2.addView(lowBox2);
			
			right.addView(rowBox1);
			right.addView(rowBox2);
			
			this.addView(right);
		}
		
		// codes containing "." are not shown here
		if(data != null && data.length > 0
				&& colors != null && colors.length > 0
				&& data[0].indexOf(".") < 0) {
			// Column 1 goes on the first line, then columns 3 and 2 with two spaces between them.
			// data needs at least four entries and colors at least data.length + 4, since these
			// are read without a length check.
			String mainText = data[1] + "\r\n" + data[3] + "  " + data[2];
			
			// the color of column n is stored at colors[data.length + n]
	        int firstColor =  colors[data.length + 1];
	        // With 13 columns, the first line uses colors[14] and the second line uses colors[16].
	        int secondColor =  colors[3 + data.length];
	        	
	        SpannableString builder = new SpannableString(mainText);
	        // Both spans split at the line break. The break itself falls in the second span, in
	        // its colour and its 15dp size.
	        builder.setSpan(new ForegroundColorSpan(firstColor), 0, mainText.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        builder.setSpan(new ForegroundColorSpan(secondColor), mainText.indexOf("\r\n"), mainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    
	        // in dp, as the line's height (dpToPx(60)): 40 and 30 pixels on a 2x screen, both lines within it on any
	        builder.setSpan(new AbsoluteSizeSpan(20, true), 0, mainText.indexOf("\r\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(15, true), mainText.indexOf("\r\n"), mainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			titleView.setText(builder);
			
			// change
			if(12 < data.length) {
				changeView.setText(data[12]);
				changeView.setTextColor(colors[data.length + 12]);
			} else {
				changeView.setText("0");
				changeView.setTextColor(-1);
			}
			
			// high
			if(6 < data.length) {
				highView.setText(data[6]);
				highView.setTextColor(colors[data.length + 6]);
			} else {
				highView.setText("0");
				highView.setTextColor(-1);
			}
				
			// low
			if(7 < data.length) {
				lowView.setText(data[7]);
				lowView.setTextColor(colors[data.length + 7]);
			} else {
				lowView.setText("0");
				lowView.setTextColor(-1);
			}
			
			// open
			if(5 < data.length) {
				openView.setText(data[5]);
				openView.setTextColor(colors[data.length + 5]);
			} else {
				openView.setText("0");
				openView.setTextColor(-1);
			}
			
		}
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}
}
