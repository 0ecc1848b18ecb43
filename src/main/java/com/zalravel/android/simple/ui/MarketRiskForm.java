/*
 * Shows a market-wide risk gauge for an index. onEnabled sends request 20124, and encodeRequest
 * fills it with an index code, a market number and the account index. onBlock parses the answer
 * into a risk value (pageInfo.widthHint) and a text (errorMessage). Each onDraw first runs
 * onDataRefresh to load any missing or recycled bitmaps, then drawContent marks the risk row and
 * shows one page of the wrapped text. Vertical drags turn these pages, and the page count is kept
 * in pageInfo.gravity.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

import java.util.Vector;

public class MarketRiskForm extends FormBase {
	BitmapHolder backgroundBitmap;
	BitmapHolder selectBitmap;
	BitmapHolder borderBitmap;
	Vector lines;
	/**
	 * Zero-based index of the text page shown; onTouchEvent keeps it between 0 and
	 * pageInfo.gravity - 1.
	 */
	int    currentPage = 0;
	int[] levelColors = new int[] {0xF80000,0xC80000,0x800000,0x400000,0x00FF00};
	/**
	 * Labels run from highest to lowest risk; drawContent reads riskLabels and positionLabels with
	 * the same level index.
	 */
	String[] riskLabels = new String[] {"高风险","次风险","适中","较安全","很安全"};
	String[] positionLabels = new String[] {"空仓","20%以内","40%以内","65%以内","85%以内"};
	String  text = "";
	public  int textColor = AppUtil.defaultTextColor;
	
	public  MarketRiskForm(Activity context,View parent,int itemY,Bounds model)
	{
		super(context,parent,model,itemY,false);
		pageInfo.columnIndex = itemY;
		// -1 means no risk value yet, which stops drawContent from marking a row or drawing the
		// labels and text.
		pageInfo.widthHint = -1;
	}
	/**
	 * Always returns null; everything it adds goes onto the request as named params, and
	 * exceptions are only logged.
	 */
	private byte[] fillStockParams(LinkRequest request) 
	{
		try {
			request.clearParams();

			String stockCode = this.stockCode;
			// Any other code is replaced: a market-type stockType in 0..32 or 0x1100..0x11FF
			// selects 2A01, and every other type selects 1A0001.
			if( !stockCode.toUpperCase().equals("1A0001")
				&& !stockCode.toUpperCase().equals("2A01"))  //转成实际的保存大盘代码
			{
				if( BankParams.isMarketType(FormBase.stockType) && (
					(FormBase.stockType >= 0 && FormBase.stockType <= 32)
				     || (FormBase.stockType >= 0x1100 && FormBase.stockType < 0x1200)))
					stockCode = "2A01";
				else
					stockCode = "1A0001";
			}

			String marketNo = "";
			// marketNo is taken from the index code chosen above, so it always matches the
			// StockCode sent with the request.
			if( stockCode.toUpperCase().equals("1A0001"))
				marketNo = "4352";
			else if( stockCode.toUpperCase().equals("2A01"))
				marketNo = "4608";
			 
			request.setParam("StockCode",stockCode);
			request.setParam("AccountIndex",BankParams.getAccountIndex());
			request.setParam("NewMarketNo",marketNo);

		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}
	/**
	 * Exceptions are swallowed and the result is always true, so a missing field skips the later
	 * steps of the try.
	 */
	private boolean parseResult(LinkRequest request) {
		try {
			pageInfo.itemCount = request.answerData.getInt("MaxCount");

			if( AppState.protocol2013 == true )  //相应处理, 提取风险级别描述
			{
				// Decodes BinData from Base64, then reads two 4-byte BCD numbers at offsets 0 and
				// 4; a null or empty payload leaves labelA and widthHint unchanged.
				byte[] bin = request.answerData.getBytes("BinData");
				if( bin != null )
					bin = android.util.Base64.decode( bin, 0, bin.length,0);
				int len = bin == null? -1:bin.length;
				if( len > 0 )
				{
					pageInfo.labelA = ""+request.readBcdInt( bin, 0, 4);
					pageInfo.widthHint = request.readBcdInt( bin, 4, 4);
				}

			}
			
			this.text = request.errorMessage;
			// Clearing lines makes the next drawContent re-wrap the new text and recount its
			// pages.
			lines = null;

			int accountIndex = request.answerData.getInt("AccountIndex");
			if (AppState.tradeLoggedIn == true
					&& accountIndex > 0) 
			{
				BankParams.updateAccount(request,stockType);
			}
		} catch (Exception ex) {
		}
		return true;
	}
	@Override 
	public void onBind(Bounds dataModel,String param) {
		if( dataModel != null )
			pageModel = dataModel;
		initModels();
		requestLoad();
	}
		public synchronized void drawContent(CanvasPainter painter) {
		int txtColor = textColor;
		painter.setColor(txtColor);
		applyCanvasStyle();
		
		String hint = "大盘风险提示：";
		int offset = 6;
		int textHeight = getScreenWidth() + offset;
		painter.drawTextAligned(hint,9,textHeight,Paint.Align.LEFT);
		// Splits the width into four columns: one for the risk rows, three for the text box; e.g.
		// width 406 gives labelWidth 100.
		int labelWidth = (getContentWidth() - offset) / 4;
		int viewHeight = getModelHeight() - textHeight;
		int offsetY = offset / 2;
		int lineHeight = viewHeight/5;
		int y = textHeight + offset;
		int valColor = 0;
		// Places each label inside its row, from lower in the first row to higher in the last;
		// with lineHeight 40 the shifts are 10, 5, 0, -5, -10.
		int[] axisOffsets = new int[]{lineHeight/4,lineHeight/8,0,-lineHeight/8,-lineHeight/4};
		int columnColor = AppUtil.labelColor;
		
		resetCanvas();
		painter.drawBitmap(this.backgroundBitmap, 9, y, 0);
		
		painter.setColor(columnColor);
		// Each row covers 20 units, capped at the last row: 45 gives row 2 (适中), and 100 gives row
		// 4. For -1 the division yields 0, so only the widthHint >= 0 checks stop drawing.
		int idx = pageInfo.widthHint / 20;
		if( idx >= 5 )
			idx = 4;
		for( int i = 0 ; i < 5 ; i++ ){
			painter.drawTextAligned(this.riskLabels[i], labelWidth/2 + 9,
				this.getScreenWidth() + y + (lineHeight - getScreenWidth())/2 + axisOffsets[i],
				Paint.Align.CENTER);
			if( i == idx && pageInfo.widthHint >= 0) {
				painter.drawBitmap(this.selectBitmap, 9+labelWidth,
						y + (lineHeight - this.selectBitmap.getHeight())/2-3, 0);
			}
			y += lineHeight;
		}
		
		int x = 9 + labelWidth + selectBitmap.getWidth();
		y = textHeight + offset;
		painter.drawBitmap(this.borderBitmap,x,y,0);
		valColor = -22016;
		if( pageInfo.widthHint >= 0) {
			y = getScreenWidth() + offsetY + y;
			x = x + offsetY;
			painter.setColor(valColor);
			painter.drawTextAligned("风险:"+this.riskLabels[idx], x, (measureLineHeight()-getScreenWidth())/2 + y, Paint.Align.LEFT);
			painter.drawTextAligned("仓位:"+this.positionLabels[idx], x + labelWidth / 2 + labelWidth - 20, (measureLineHeight()-getScreenWidth())/2 + y, Paint.Align.LEFT);
			// Counts the text rows that fit in the border, minus one for the risk and position
			// header.
			int charRows = borderBitmap.getHeight() / (measureLineHeight() + offsetY) - 1;
			if( this.lines == null )
			{
				this.lines = splitText( this.text,this.borderBitmap.getWidth()-18);
				// Rounds the page count up: 7 lines at 3 rows per page give 2 + 1 = 3 pages.
				pageInfo.gravity = (this.lines.size()/charRows) 
					+ ((this.lines.size() % charRows)==0? 0:1);
			}
			
			
			y = y + (measureLineHeight() + offsetY);
			lineHeight = (this.borderBitmap.getHeight() - measureLineHeight() - offset) / charRows;
			painter.setColor(txtColor);
			// Draws only the rows of currentPage and stops early on a last page that is not full.
			for( int i = this.currentPage * charRows;i <  (this.currentPage + 1)* charRows; i++)
			{
				if( i >= lines.size() )
					break;
				painter.drawTextAligned((String)lines.elementAt(i),x,y,Paint.Align.LEFT);
				y = y + lineHeight;
			}
		}
	}
	@Override
	public byte[] encodeRequest(LinkRequest request)
	{ 
		return fillStockParams(request);
	}
	@Override
	public synchronized void onBlock(LinkRequest request) 
	{
		// Parses first, so showData sees the new text and risk value.
		parseResult( request );
		showData(request);
	}
	@Override
	public void refreshAfterData(LinkRequest request) 
	{
		// A follow-up refresh after 1600 is scheduled only when refresh is enabled and trading is
		// logged in.
		if( AppState.config.refreshEnabled == true && AppState.tradeLoggedIn == true)
		{
			BankParams.scheduleRefresh(1600);
		}
		super.refreshAfterData(request);
	}
	@Override
	public void onEnabled(boolean status) {
		this.loading = true;
		// Loading stays true until onDataRefresh clears it; status sets whether the request is
		// local.
		LinkRequest request = new LinkRequest(20124,0,this);
		if (request != null) {
			request.isLocal = status;
			request.send();
		}
	}
	
	@Override 
	public void onDraw(Canvas canvas) {
		this.painter.setCanvas(canvas);
		applyTheme(true);
		try {
			if (this.backgroundBitmap == null)
				;
			// Runs on every draw but loads only missing or recycled bitmaps; exceptions here and
			// in drawContent are dropped for that frame.
			onDataRefresh();
		} catch (Exception e) {}
		try {
			drawContent(painter);
		} catch (Exception e) {
		}
	}
	@Override 
	public boolean onTouchEvent(MotionEvent pointer) {
		boolean handled = super.onTouchEvent(pointer);
		if (!handled)
			return false;

		if (pageInfo.viewFlags == 3)
			return true;

		switch (pointer.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// A page turn needs a vertical drag first (set on ACTION_MOVE) and more than one page.
			// A positive deltaY moves forward and any other value moves back, clamped to the first
			// and last page.
			if( this.enabled == true && pageInfo.gravity > 1)
			{
				if( deltaY > 0)
				{
					if( this.currentPage < pageInfo.gravity-1)
						this.currentPage++;
				}
				else 
				{
					if( this.currentPage > 0 )
						this.currentPage--;
				}
				this.requestRefresh();
			}
			deltaX = 0;
			deltaY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if( isVerticalDragging() ) {
				this.enabled = true;
			}
			break;
		default:
			break;
		}
		return true;
	}
	@Override
	public void onDataRefresh() {
		this.loading = false;
		int x;
		int offset = 6;
		int labelWidth = (getContentWidth()-offset)/4;
		x = labelWidth;
		applyCanvasStyle();
		int viewHeight = getModelHeight() - getScreenWidth() - offset * 2;
		if (this.backgroundBitmap == null ||
			this.backgroundBitmap.isRecycled() == true) 
		{
			this.backgroundBitmap = new BitmapHolder(AppState.activity,
				AppUtil.getDrawableId(getContext(), "tzt_dapancangwei"),
				x,viewHeight);
		}
		if (this.selectBitmap == null || 
			this.selectBitmap.isRecycled() == true) 
		{
			this.selectBitmap = new BitmapHolder(AppState.activity,
				AppUtil.getDrawableId(getContext(), "tzt_dapancangweiselect"));
		}
		if( this.borderBitmap == null || 
			this.borderBitmap.isRecycled() == true )
		{
			// selectBitmap must load first because its width is subtracted here; e.g. labelWidth
			// 100 and a 20-wide marker give 300 - 20 - 6 = 274.
			this.borderBitmap = new BitmapHolder(AppState.activity,
				AppUtil.getDrawableId(getContext(), "tzt_dapancangweiborder"),
				labelWidth*3 - this.selectBitmap.getWidth() - offset,viewHeight);
		}
	}
}
