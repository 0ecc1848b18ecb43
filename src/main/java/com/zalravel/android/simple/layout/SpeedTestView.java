/*
 * Shows a server speed test page with two toggle rows for saved settings, a start button and a
 * list of per-server results. The start button calls restartTest, which sets requestType to 25026
 * and sends through sendRequest; buildRequest prepares each request by action. handleResponse
 * stores the server address for 25026, or the connection counts for 213 in connectionStates.
 * Answers to 25026 are posted to the UI thread, where onLinkResult builds the result table from
 * serverResults. testFinished blocks a new start until onLinkResult builds the table or
 * onRequestMessage reports an error code other than -1.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.tool.DragListView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.StockListAdapter;

import java.util.ArrayList;

public class SpeedTestView extends FormPageLayout {
	/**
	 * Action that sendRequest sends: 25026 or 213; any other value falls to its default case.
	 */
	int requestType;
	ServerSpeedResult[] serverResults;
	/**
	 * Connection counts per server, set from 213 answers at index startPos.
	 */
	ServerSpeedResult[] connectionStates;
	String serverAddress;
	boolean testing;
	ImageView autoSelectToggle; // 启动时自动测速
	ImageView optimalToggle; // 自动使用最优站点
	LinkRequest pendingRequest = null;
	/**
	 * Matches the 3000 ms threshold that onLinkResult applies to server times.
	 */
	final int timeoutMillis = 3000;
	boolean testFinished;
	View.OnClickListener startupToggleListener;
	View.OnClickListener optimalToggleListener;
	/**
	 * False when the page height was 0 at construction. In that case no title is set, onLinkResult
	 * skips the table, and the default case of sendRequest asks for 25026.
	 */
	boolean hasServers;

	public SpeedTestView(Activity activity, View root, int pageId,
			Bounds bounds) {
		super(activity, root, bounds, pageId, false);
		testFinished = true;
		this.startupToggleListener = new StartupToggleListener(this);
		this.optimalToggleListener = new OptimalToggleListener(this);
		if (getPageHeight() == 0)
			this.hasServers = false;
		else {
			this.hasServers = true;
			this.initTitle();
		}
		this.rebuild();
	}

	private void onResultReady() {
	}

	/**
	 * Clears testFinished before sending, so clicks that arrive before the answer get the wait
	 * message.
	 */
	final void restartTest() {
		this.testFinished = false;
		this.requestType = 25026;
		this.sendRequest(false);
	}

	/**
	 * Each of these three helpers only fills the request's default parameters and returns null as
	 * the payload.
	 */
	private byte[] parseServerResponse(LinkRequest req) {
		req.sendDefault();
		return null;
	}

	private byte[] parseMaxCountResponse(LinkRequest req) {
		req.sendDefault();
		return null;
	}

	private byte[] parseFastestResponse(LinkRequest req) {
		req.sendDefault();
		return null;
	}

	public void openTitlePage() {
		this.showMessage(this.formInfo.name, "", "");
	}

	@Override
	public void onRequestMessage(String sTitle, int nErrNo, LinkRequest request) {
		if (this.waitingForResult)
			super.setProgress(false, true, 100);
		if (nErrNo != -1) {
			this.testFinished = true;
			if (request.errorNo < 0)
				this.showMessage(938, "", sTitle, 3);
		}
	}

	@Override
	public void setProgress(boolean local, boolean onlyRequest, int mode) {
		if (mode == 0)
			super.setProgress(local, onlyRequest, mode);
	}

	@Override
	public byte[] buildRequest(LinkRequest request) {
		byte[] data = null;
		switch (request.action) {
		case 25026:
			data = this.parseServerResponse(request);
			break;
		case 46:
			data = this.parseFastestResponse(request);
			break;
		case 213:
			data = this.parseMaxCountResponse(request);
			break;
		}
		return data;
	}

	@Override
	public synchronized void handleResponse(LinkRequest req) {
		// For 213 the loop only touches the entry whose index equals req.startPos, so a startPos
		// outside connectionStates changes nothing. Only 25026 answers are posted on to
		// onLinkResult.
		switch (req.action) {
		case 25026:
			this.serverAddress = req.answerData.getString("Server");
			Logger.write("CheckLinks", "m_ServerAdd=" + this.serverAddress);
			postLinkRequest(req);
			break;
		case 213:
			for (int i = 0; i < this.connectionStates.length; ++i) {
				if (i != req.startPos)
					continue;
				this.connectionStates[i].maxConnections = req.answerData
						.getInt("MaxCount");
				this.connectionStates[i].currentConnections = req.answerData
						.getInt("Volume");

				Logger.write("CheckLinks", "tmpJH[" + i
						+ "].m_nMaxAllowConns="
						+ this.connectionStates[i].maxConnections);
				Logger.write("CheckLinks", "tmpJH[" + i + "].m_nCurrConns="
						+ this.connectionStates[i].currentConnections);
			}
			break;
		}
	}

	@Override
	public void initTitle() {
		this.formInfo.name = "站点测速";
		this.openTitlePage();
	}

	@Override
	public void onLinkResult(LinkRequest req) {
		if (req.action == 25026) {
			this.onResultReady();
		} else if (this.serverResults != null) {
			if (!this.hasServers)
				return;
			this.testFinished = true;
			this.dataRows = new ArrayList();
			// The widths split the table into fifths: index 1, address 2, time 1 and result 1.
			// With a page width of 500 and padding 10, tableWidth is 480, giving 96, 192, 96 and
			// 96.
			int tableWidth = this.getPageWidth() - this.padding * 2;
			int idxWidth = tableWidth / 5;
			int nameWidth = tableWidth * 2 / 5;
			int timeWidth = tableWidth / 5;

			ListItem header = new ListItem();
			header.col1Text = "索引";
			header.col2Text = "目标地址";
			header.col3Text = "通讯(毫秒)";
			header.col4Text = "测试结果";
			header.col1Color = AppUtil.textColor;
			header.col2Color = AppUtil.textColor;
			header.col3Color = AppUtil.textColor;
			header.col4Color = AppUtil.textColor;
			header.col1Width = idxWidth;
			header.col2Width = nameWidth;
			header.col3Width = timeWidth;
			header.textSize = this.appContext.pageIndex;
			header.col4Width = timeWidth;
			this.dataRows.add(header);

			for (int i = 0; i < this.serverResults.length; ++i) {
				ListItem item = new ListItem();
				item.rowNumber = i + 1;
				item.col1Text = (i + 1) + "";
				item.col2Text = this.serverResults[i].name;
				// The time column shows maxTime when minTime is under 3000 and Failed otherwise,
				// while the result column tests maxTime instead. For minTime 120 and maxTime 3400
				// the row shows 3400 and the failure text.
				item.col3Text = (this.serverResults[i].minTime < 3000) ? this.serverResults[i].maxTime
						+ ""
						: "Failed";
				item.col4Text = (this.serverResults[i].maxTime < 3000) ? "成功"
						: "失败";
				item.col1Color = -22016;
				item.col2Color = AppUtil.textColor;
				item.col3Color = AppUtil.colorAccent;
				item.col4Color = AppUtil.textColor;
				item.col1Width = idxWidth;
				item.col2Width = nameWidth;
				item.col3Width = timeWidth;
				item.col4Width = timeWidth;
				item.textSize = this.appContext.pageIndex;
				item.dividerColor = AppUtil.colorDivider;

				this.dataRows.add(item);
			}

		}
		// Reached for 25026 answers and whenever serverResults is null; a page without servers
		// returns before this.
		this.notifyListViewDataSetChanged();
		this.refreshLayout();
	}

	@Override
	public void sendRequest(boolean local) {
		if (this.testing)
			return;
		this.waitingForResult = true;
		this.pendingRequest = null;
		switch (this.requestType) {
		case 25026:
			this.pendingRequest = new LinkRequest(25026, 0, this);
			break;
		case 213:
			this.pendingRequest = new LinkRequest(213, 0, this);
			break;
		default:
			if (!this.hasServers) {
				this.pendingRequest = new LinkRequest(25026, 0, this);
				break;
			}
			this.safeReset();
			return;
		}
		if (this.pendingRequest == null)
			return;
		this.pendingRequest.isLocal = local;
		this.pendingRequest.onSendDone();
	}

	@Override
	public void rebuild() {
		this.removeAllViews();
		LinearLayout row = this.createRowLayout(
				AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"),
				1);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// 19 is Gravity.CENTER_VERTICAL (16) plus Gravity.LEFT (3).
		row.setGravity(19);
		TextView label = this.createCellText("启动时自动测速", -1, 0, -2, 0);
		label.setLayoutParams(new LinearLayout.LayoutParams(
				this.getPageWidth() / 10 * 6, -2));
		label.setTextSize(this.appContext.pageIndex);
		this.autoSelectToggle = new ImageView(this.getContext());
		// -2 is WRAP_CONTENT, and weight 1 lets the toggle fill the rest of the row after the
		// label; this same params object is reused for optimalToggle below.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				-2, -2);
		imageParams.weight = 1.0f;
		imageParams.setMargins(this.padding * 4, 0, 0, 0);
		this.autoSelectToggle.setLayoutParams(imageParams);
		// The icon reflects the saved autoLogin2 setting, which StartupToggleListener flips.
		if (!this.appContext.autoLogin2)
			this.autoSelectToggle.setImageResource(AppUtil.getDrawableId(
					this.getContext(), "tzt_toggle_off"));
		else
			this.autoSelectToggle.setImageResource(AppUtil.getDrawableId(
					this.getContext(), "tzt_toggle_on"));
		this.autoSelectToggle.setOnClickListener(this.startupToggleListener);
		row.addView(label);
		row.addView(this.autoSelectToggle);
		this.addView(row);

		row = this.createRowLayout(
				AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"),
				0);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(19);
		label = this.createCellText("自动使用最优站点", -1, 0, -2, 0);
		label.setLayoutParams(new LinearLayout.LayoutParams(
				this.getPageWidth() / 10 * 6, -2));
		label.setTextSize(this.appContext.pageIndex);
		this.optimalToggle = new ImageView(this.getContext());
		this.optimalToggle.setLayoutParams(imageParams);
		if (!this.appContext.autoSelect)
			this.optimalToggle.setImageResource(AppUtil.getDrawableId(
					this.getContext(), "tzt_toggle_off"));
		else
			this.optimalToggle.setImageResource(AppUtil.getDrawableId(
					this.getContext(), "tzt_toggle_on"));
		this.optimalToggle.setOnClickListener(this.optimalToggleListener);
		row.addView(label);
		row.addView(this.optimalToggle);
		this.addView(row);

		row = this.createRowLayout(
				AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellfooter"),
				2);
		row.setOrientation(LinearLayout.HORIZONTAL);
		this.leftButton = this.createButton("开始:请耐心等待测试完成!", -2, 0);
		this.leftButton.setOnClickListener(new StartTestClickListener(this));
		row.addView(this.leftButton);
		this.addView(row);

		row = this.createRowLayout(-1, 0);
		this.listView = new DragListView(AppState.activity, this, true);
		this.listView.setHandler(this.uiHandler);
		if (this.dataRows == null)
			this.dataRows = new ArrayList();
		this.listAdapter = new StockListAdapter(AppState.activity,
				this.listView, this.dataRows, this.formInfo.columnIndex);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setVerticalFadingEdgeEnabled(false);
		row.addView(this.listView);
		this.addView(row);
	}
}
