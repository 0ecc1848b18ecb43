/*
 * Shows a horizontal bar of eight text cells, giving a name, latest value, change and percent
 * change for two rows of market data. Building the bar creates the cells and starts polling. Each
 * poll goes through requestData, which sends request 20401, and buildRequest, which fills in its
 * parameters. onDataReceived reads column indexes into AppState.gridColumns and fills gridData,
 * then hands the request to postUpdate, after which refreshAfterData calls updateViews. gridData
 * is the only state shared between receiving and display, and a null entry leaves its cell's text
 * as it was.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.AppSettings;

public class MarketSummaryBar extends FormPageLayout {
	private TextView firstName;
	private TextView firstValue;
	private TextView firstChange;
	private TextView firstPercent;
	private TextView secondName;
	private TextView secondValue;
	private TextView secondChange;
	private TextView secondPercent;
	private String[][] gridData;
	public MarketSummaryBar(Activity parent, View host, int width, Bounds displayArea) {
		super(parent, host, displayArea, width, false);
		// Starts as a 2 by 4 array of nulls, so an updateViews call before any answer sets no
		// text.
		this.gridData = new String[2][4];
		this.formInfo.width = width;
		// initViews, called next, sets the background again, so in the non-1 theme the bar ends up
		// 0xFF000000 rather than this value.
		this.setBackgroundColor(AppSettings.getThemeMode() == 1 ? 0xFFC5C5C5
				: 0xFF141414);
		initViews();

	}
	/**
	 * Strips "%" and reads the number's sign: "-1.25%" gives -1.25 and downColor. Empty or
	 * unparseable text counts as 0 and gives equalColor.
	 */
	private int colorOf(String sampleValue)
	{
		float result = 0;
		   try{ result = AppUtil.isEmpty(sampleValue) ? 0 :Float.parseFloat(sampleValue.replace("%", ""));}
		   catch(Exception e)
		    {   };
		   if(result > 0)
		    {
		     return AppUtil.upColor;
		    }
		   else
		    if(result < 0)
		     {
		      return AppUtil.downColor;
		     }
		      return AppUtil.equalColor;
	}
	
	@Override
	public byte[] buildRequest(LinkRequest request) {
		try {
			// Clearing first keeps parameters from earlier polls from carrying over on a reused
			// request.
			request.clearParams();
			request.setParam("StartPos", "1");
			request.setParam("MaxCount", "2");
			request.setParam("DeviceType", "0"); 
			request.setParam("Grid", "1A0001,2A01");
			request.setParam("LogVolume", "");
			request.setParam("NewMarketNo", "1");
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public synchronized void onDataReceived(LinkRequest request) {

		// Each index falls back to its current value when the answer lacks that key, so indexes
		// learned from one answer persist into later ones.
		AppState.gridColumns.newPrice = request.answerData.getInt("newpriceindex", AppState.gridColumns.newPrice);
		AppState.gridColumns.stockName = request.answerData.getInt("stocknameindex", AppState.gridColumns.stockName);
		AppState.gridColumns.stockCode = request.answerData.getInt("stockcodeindex", AppState.gridColumns.stockCode);
		AppState.gridColumns.upDown = request.answerData.getInt("updownindex", AppState.gridColumns.upDown);
		AppState.gridColumns.upDownPercent = request.answerData.getInt("updownpindex", AppState.gridColumns.upDownPercent);
		AppState.gridColumns.totalMoney = request.answerData.getInt("totalmindex", AppState.gridColumns.totalMoney);
		String grid = request.answerData.getString("GRID");
		if (grid == null || grid.length() <= 0)
			return;

		String[][] data = LinkRequest.splitLines(grid, 3);

		if (data == null || data.length <= 0)
			return;

		// A fresh array for every answer, so a row absent from this answer stays null and its
		// cells keep their previous text.
		this.gridData = new String[2][4];

		// Row 0 of the split data is skipped and row i fills slot i-1. Two slots match MaxCount 2
		// in buildRequest.
		for (int i = 1; i < data.length; i++) {
			String[] rawData = data[i];
			if (rawData == null || rawData.length <= 0)
				continue;
			    this.gridData[i - 1][0] = rawData[AppState.gridColumns.stockName];
				// Keeps only the text after the first dot when that dot is not the first
				// character: "AB.Name" becomes "Name", while ".Name" is kept whole.
				if (this.gridData[i - 1][0].indexOf(".") > 0) {
					this.gridData[i - 1][0] = this.gridData[i - 1][0]
							.substring(this.gridData[i - 1][0].indexOf(".") + 1);
				}
				this.gridData[i - 1][1] = rawData[AppState.gridColumns.newPrice];
				this.gridData[i - 1][2] = rawData[AppState.gridColumns.upDown];
				this.gridData[i - 1][3] = rawData[AppState.gridColumns.upDownPercent];
	
		}
		postUpdate(request);
		
	}

	@Override
	public void updateViews(LinkRequest request) {
		super.updateViews(request);
		String shIndex = gridData[0][0];
		if(shIndex != null)
		this.firstName.setText(shIndex);
		 String price = gridData[0][1];
		 if(price!= null)
		{
		    this.firstValue.setText(price);
		    // The value is colored by its own sign, so any positive value shows upColor.
		    this.firstValue.setTextColor(colorOf(price)); 
		}
		 String changePrice = gridData[0][2];
		 if(changePrice!= null)
		{
		    this.firstChange.setText(changePrice);
		    this.firstChange.setTextColor(colorOf(changePrice));
		}
		    String changePercentage = gridData[0][3];
		    if(changePercentage!= null)
			{
			    this.firstPercent.setText(changePercentage);
			    this.firstPercent.setTextColor(colorOf(changePercentage));
			} 
		    String shIndex1 = gridData[1][0];
			 if(shIndex1!= null)
		    this.secondName.setText(shIndex1);
			 
	     String price1 = gridData[1][1];
	     if(price1!= null)
		 {
		    this.secondValue.setText(price1);
		    this.secondValue.setTextColor(colorOf(price1));
		 }
		 String changePrice1 = gridData[1][2];
		 if(changePrice1!= null)
	      {
		   this.secondChange.setText(changePrice1);
		   this.secondChange.setTextColor(colorOf(changePrice1));
	      }
		 String changePercentage1 = gridData[1][3];
		 if(changePercentage1!=null)
			{this.secondPercent.setText(changePercentage1);
		     this.secondPercent.setTextColor(colorOf(changePercentage1));}
	}

	/**
	 * 这里开始请求数据
	 */
	@Override
	public void requestData(boolean sync) {
		super.requestData(sync);
		// While requests are suspended, polling still reaches this method but nothing is sent.
		if (!AppState.suspendRequests) {
			LinkRequest request = new LinkRequest(20401, 0, this);
			request.sync = sync;
			request.send();
		}

	}

	/**
	 * 以下是控件的初始化
	 */
	@Override
	public void initViews() {
		super.initViews();

		// Clearing first means a repeated initViews replaces the eight cells instead of adding
		// more.
		this.removeAllViews();

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(AppSettings.getThemeMode() == 1 ? 0xFFC5C5C5 : 0xFF000000);

		// One params object is shared by all eight cells, and each has weight 1, so they split the
		// width equally at page height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, this.getPageHeight());
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		this.firstName = new TextView(this.getContext());
		this.firstName.setLayoutParams(params);
		// Only the two name cells get a fixed white color; the other six are colored by colorOf in
		// updateViews.
		this.firstName.setTextColor(0xFFFFFFFF);
		this.firstName.setGravity(Gravity.CENTER);
		this.firstName.setTextSize(10.0f);
		
		this.addView(this.firstName);

	    
		this.firstValue = new TextView(this.getContext());
		this.firstValue.setLayoutParams(params);
		this.firstValue.setGravity(Gravity.CENTER);
		this.firstValue.setTextSize(10.0f);
		
		this.addView(this.firstValue);

		this.firstChange = new TextView(this.getContext());
		this.firstChange.setLayoutParams(params);
		this.firstChange.setGravity(Gravity.CENTER);
		this.firstChange.setTextSize(10.0f);

		this.addView(this.firstChange);
		
	    this.firstPercent = new TextView(this.getContext());
		this.firstPercent.setLayoutParams(params);
		this.firstPercent.setGravity(Gravity.CENTER);
		this.firstPercent.setTextSize(10.0f);
		
		this.addView(this.firstPercent);
		
		 this.secondName = new TextView(this.getContext());
		this.secondName.setLayoutParams(params);
		this.secondName.setGravity(Gravity.CENTER);
		this.secondName.setTextColor(0xFFFFFFFF);
		this.secondName.setTextSize(10.0f);
		
		this.addView(this.secondName);

		
		this.secondValue = new TextView(this.getContext());
		this.secondValue.setLayoutParams(params);
		this.secondValue.setGravity(Gravity.CENTER);
		this.secondValue.setTextSize(10.0f);
		 
		this.addView(this.secondValue);

		this.secondChange = new TextView(this.getContext());
		this.secondChange.setLayoutParams(params);
		this.secondChange.setGravity(Gravity.CENTER);
		this.secondChange.setTextSize(10.0f);
		
		this.addView(this.secondChange);

		this.secondPercent = new TextView(this.getContext());
		this.secondPercent.setLayoutParams(params);
		this.secondPercent.setGravity(Gravity.CENTER);
		this.secondPercent.setTextSize(10.0f);

		this.addView(this.secondPercent);
		

		// The null check keeps a repeated initViews from starting a second polling task.
		if (null == this.pollTask)
			startPolling(this, AppState.hqRefreshTime);
	}

	// The names this page calls the form's steps by, handed on.

	/** Hands an answer to the UI thread (onLinkResult). */
	public void postUpdate(LinkRequest request) {
		postLinkRequest(request);
	}

	/** The answer on the UI thread (onLinkResult) shows the two indexes (updateViews). */
	@Override
	public void refreshAfterData(LinkRequest request) {
		updateViews(request);
	}
}
