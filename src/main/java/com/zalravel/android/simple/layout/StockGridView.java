/*
 * A horizontal strip of StockRowView cells, one per data row of the index grid held in
 * appContext.techGridData, which other views share. requestData sends action 20401, or on the
 * first load reuses a cached grid; buildRequestBody fills it. onResponse parses the answer into
 * techGridData and column indexes with buildGridData and posts the request; onLinkResult and
 * onRequestError then redraw through applyData. Row 0 of the grid is a header, so cell i shows row
 * i+1.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

public class StockGridView extends FormPageLayout{
	public int layoutHeight;
	
	/**
	 * Column positions within a grid row. initLayout sets defaults; buildGridData replaces each
	 * one that the answer supplies and copies it into techGridData.
	 */
	private int newPriceIndex;
	private int stockNameIndex;
	private int stockCodeIndex;
	private int upDownIndex;
	private int totalMinIndex;
	private int upDownPctIndex;

	/**
	 * cells[i] shows gridRows[i+1]. applyData grows or shrinks the array to match the grid.
	 */
	private StockRowView[] cells;
	/**
	 * True only until the first requestData call, which may then skip the network.
	 */
	public boolean firstLoad = true;

	public StockGridView(Activity activity, View parent, Bounds bounds, boolean global) {
		super(activity, parent, bounds, AppUtil.currentPageCode, global);
		setGravity(Gravity.CENTER);
		formInfo.code = AppUtil.currentPageCode;
		// Under padding 2700 no timer starts here. refresh and onResponse can still start one
		// later.
		if(AppState.config.padding != 2700 && pollTask == null && AppState.needsAutoRefresh(formInfo.code)){
			startTimer(this, appContext.hqRefreshTime);
		}
		initLayout();
	}

	@Override
	public byte[] buildRequestBody(LinkRequest request) {
	    // Returns null; the content travels as the parameters added here. For 20401 under padding
	    // 1000 or 1001, an empty Grid is added, plus LogVolume when forceFlag is set. An exception
	    // stops the adding silently, and the request keeps what was already added.
	    byte[] arr = null;
	    try {
	        request.sendDefault();
	        request.addParam("StartPos", "0");
	        request.addParam("MaxCount", "100");
	        request.addParam("DeviceType", "0");
	        if (request.action == 20401) {
	            if (AppState.config.padding == 1000 || AppState.config.padding == 1001) {
	                request.addParam("Grid", "");
	                if (AppState.forceFlag) {
	                    request.addParam("LogVolume", appContext.lastCode2);
	                }
	            }
	        }
	        request.addParam("NewMarketNo", "1");
	    } catch (Exception ignored) {
	    }
	    return arr;
	}

	@Override
    public synchronized void onResponse(LinkRequest request) {
        // The shared grid is updated before postLinkRequest hands the request to the UI thread,
        // where onLinkResult redraws from it. Error -202008 resets the app on the host view, with
        // a dialog when a message is given.
        String msg = this.buildGridData(request);
        this.appContext.saveUserInfo(msg);
        postLinkRequest(request);
		if (request.errorNo == -202008) {
            appContext.resetAll(hostView);
            if (!AppUtil.isEmpty(request.errorMessage)) {
                showDialog(941, "", request.errorMessage, 2);
            }
        }
		if(pollTask == null && AppState.needsAutoRefresh(formInfo.code)){
			startTimer(this, appContext.hqRefreshTime);
		}
    }

    @Override
    public void refresh(boolean global) {
        if (pollTask == null && AppState.needsAutoRefresh(formInfo.code)) {
            startTimer(this, appContext.hqRefreshTime);
        }
        requestData(global);
    }

    @Override
    public void onRequestError(LinkRequest request) {
        applyData();
    }

    @Override
    public void requestData(boolean localFlag) {
        // The first load shows cached index data when there is any
        if (this.firstLoad) {
            this.firstLoad = false;
            if (this.appContext.techGridData.hasData()) {
                this.applyData();
                return;
            }
        }
        // With a host group, the request goes only while its front form is page 1000 or 2004.
        // Without one, it goes only when the current page is 1000 and showGrid is on.
        if (this.hostView != null && this.appContext.unwrapGroup(this.hostView) != null
                && this.appContext.unwrapGroup(this.hostView).getFormView((View) null) != null) {
            int code = this.appContext.unwrapGroup(this.hostView).getFormView((View) null).getPageCode();
            if (code == 1000 || code == 2004) {
                LinkRequest request = new LinkRequest(20401, 0, this);
                request.isLocal = localFlag;
                request.onSendDone();
            }
        } else if (AppUtil.currentPageCode == 1000 && AppState.config.showGrid) {
            LinkRequest request = new LinkRequest(20401, 0, this);
            request.isLocal = localFlag;
            request.onSendDone();
        }
    }

    /**
     * Returns "" and leaves techGridData untouched when ErrorNo is not positive, when Grid is
     * empty, or when the first row has fewer than five columns. Otherwise it returns the grid text
     * with "DeviceType=" and the list appended, which onResponse saves.
     */
    public String buildGridData(LinkRequest request) {
        String msg = "";
        this.formInfo.maxItems = request.answerData.getInt("MaxCount");
        this.formInfo.errorNo = request.answerData.getInt("ErrorNo");
        if (this.formInfo.errorNo <= 0) {
            return "";
        }
        msg = request.answerData.getString("Grid");
        if (msg == null || msg.equals("")) {
            return "";
        }
        String tContent = msg;
        String[][] grids = LinkRequest.splitLines(tContent, this.formInfo.errorNo);
        // Five columns cover default indexes 0 to 4. stockCodeIndex 5 is clamped separately in
        // initLayout and applyData.
        if (grids.length >= 1 && grids[0].length >= 5) {
            appContext.techGridData.clear();
            this.appContext.techGridData.rows = grids;
            String tDeviceType = request.answerData.getString("DeviceType");
            String newMarketNo = request.answerData.getString("NewMarketNo");
            if (newMarketNo != null && !newMarketNo.equals("")) {
                // NewMarketNo takes precedence over DeviceType. The list is split on '|' and
                // cloned, so techGridData and formInfo hold separate arrays.
                this.formInfo.deviceTypes = AppUtil.split(newMarketNo, '|');
                this.appContext.techGridData.deviceTypes = this.formInfo.deviceTypes.clone();
                msg += "DeviceType" + '=' + newMarketNo;
            } else if (tDeviceType != null && !tDeviceType.equals("")) {
                this.formInfo.deviceTypes = AppUtil.split(tDeviceType, '|');
                this.appContext.techGridData.deviceTypes = this.formInfo.deviceTypes.clone();
                msg += "DeviceType" + '=' + tDeviceType;
            }
            // An index absent from the answer keeps its current value, in both this view and
            // techGridData.
            this.appContext.techGridData.newPriceIdx = this.newPriceIndex = request.answerData.getIntOrDefault("newpriceindex",
                    this.newPriceIndex);
            this.appContext.techGridData.stockNameIdx = this.stockNameIndex = request.answerData
                    .getIntOrDefault("stocknameindex", this.stockNameIndex);
            this.appContext.techGridData.stockCodeIdx = this.stockCodeIndex = request.answerData
                    .getIntOrDefault("stockcodeindex", this.stockCodeIndex);
            this.appContext.techGridData.upDownIdx = this.upDownIndex = request.answerData.getIntOrDefault("updownindex",
                    this.upDownIndex);
            this.appContext.techGridData.upDownPctIdx = this.upDownPctIndex = request.answerData.getIntOrDefault("updownpindex",
                    this.upDownPctIndex);
            this.appContext.techGridData.totalMinIdx = this.totalMinIndex = request.answerData.getIntOrDefault("totalmindex",
                    this.totalMinIndex);
            return msg;
        }
        return "";
    }

    /** The answer on the UI thread: the cells show the index table again. */
    @Override
    public void onLinkResult(LinkRequest request) {
        applyData();
    }

    public void applyData() {
        // A null device list becomes empty, so every cell falls back to "0".
        this.formInfo.gridRows = this.appContext.techGridData.rows;
        this.formInfo.deviceTypes = this.appContext.techGridData.deviceTypes == null ? new String[0]
                : this.appContext.techGridData.deviceTypes.clone();
        StockRowView[] tmpCells;
        // The cell count follows rows minus the header; cells beyond the current count are created
        // in the loop below.
        if (this.formInfo.gridRows == null || cells.length == (this.formInfo.gridRows.length - 1)) {
            tmpCells = cells.clone();
        } else {
            // Example: a grid of 6 rows needs 5 cells. With 3 cells, those are reused and 2 are
            // created in the loop; with 8, the first 5 are reused and the rest are removed below.
            int gridLen = this.formInfo.gridRows.length - 1;
            tmpCells = new StockRowView[gridLen];
            System.arraycopy(cells, 0, tmpCells, 0, Math.min(cells.length, gridLen));
        }
        for (int i = 0; i < tmpCells.length; ++i) {
            if (i >= cells.length) {
                tmpCells[i] = new StockRowView(StockGridView.this, getContext());
                addView(tmpCells[i]);
            }
            // Cells without a deviceTypes entry use "0".
            tmpCells[i].setData(
                    this.formInfo.gridRows[i + 1][this.stockNameIndex], this.formInfo.gridRows[i + 1][this.newPriceIndex],
                    this.formInfo.gridRows[i + 1][Math.min(this.stockCodeIndex, this.formInfo.gridRows[i + 1].length - 1)],
                    (i >= this.formInfo.deviceTypes.length) ? "0" : this.formInfo.deviceTypes[i],
                    this.formInfo.gridRows[i + 1][this.upDownIndex], this.formInfo.gridRows[i + 1][this.upDownPctIndex]);
            tmpCells[i].setWidth(1);
        }
        // Removes from the top down, so 8 cells trimmed to 5 drops indices 7, 6 and 5.
        if (tmpCells.length < cells.length) {
            for (int i = cells.length - 1; i > tmpCells.length - 1; --i) {
                removeView(cells[i]);
            }
        }
        cells = tmpCells;
        refreshLayout();
    }

    @Override
	public void initLayout() {
		// default column positions of the index grid
		newPriceIndex = 2;
		stockNameIndex = 0;
		stockCodeIndex = 5;
		upDownIndex = 3;
		upDownPctIndex = 1;
		totalMinIndex = 4;
		setPadding(0, 0, 0, 0);
		setOrientation(LinearLayout.HORIZONTAL);
		formInfo.gridRows = appContext.techGridData.rows;
		formInfo.deviceTypes = appContext.techGridData.deviceTypes;
		
		// A header row of 5 columns moves stockCodeIndex from 5 to 4.
		if(formInfo.gridRows!=null && formInfo.gridRows.length>0&&stockCodeIndex>=formInfo.gridRows[0].length){
			stockCodeIndex = formInfo.gridRows[0].length - 1;
		}
		// Without cached rows the strip starts with no cells.
		cells = new StockRowView[formInfo.gridRows == null ? 0 : formInfo.gridRows.length-1];
		for(int row = 1; formInfo.gridRows != null && row < formInfo.gridRows.length; row++){
			cells[row-1] = new StockRowView(StockGridView.this, getContext());
			cells[row-1].setData(formInfo.gridRows[row][stockNameIndex], 
					formInfo.gridRows[row][newPriceIndex], 
					formInfo.gridRows[row][stockCodeIndex], 
					(formInfo.deviceTypes == null || row >= (formInfo.deviceTypes.length - 1)) ? "0" : formInfo.deviceTypes[row-1], 
					formInfo.gridRows[row][upDownIndex],
					formInfo.gridRows[row][upDownPctIndex]);
			cells[row-1].setWidth(1);
			addView(cells[row-1]);
		}
		setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_zhishubg"));
		// initLayout runs from the constructor, before any caller can assign layoutHeight, so
		// these first params use 0.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeight));
	}
}
