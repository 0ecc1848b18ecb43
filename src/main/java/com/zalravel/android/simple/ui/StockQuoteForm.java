/*
 * Shows a quote screen for a single stock. It requests a quote for the code held in the static
 * FormBase.stockCode and decodes the pipe-separated reply, which carries a Base64 record, into the
 * numeric quoteValues array. onBlock receives the reply and parseData/decodeQuote fill
 * quoteValues. onDataRefresh then turns those numbers into three parallel columns of label, middle
 * and value text with colors, sizes the content through initModels and reloads the icon. onDraw
 * uses drawTable when AppState.config.enabled is false and drawBody when it is true; both read the
 * same cellTexts and record the sell and buy areas. Several entry points compare stockCode4 with
 * FormBase.stockCode, and a mismatch adopts the new code and calls onResume instead of using the
 * data.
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
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.Logger;

public class StockQuoteForm extends FormBase{
	/** Height of the quote title line above the forms that lay out below it. */
	public static int titleHeight = (int) (40 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
	/**
	 * Not assigned in this class; drawTable adds it below every row, and drawHeader adds it to the
	 * height of the price band.
	 */
	public int rowHeight;
	/**
	 * Tap area of the icon beside the big price, set by drawHeader only when an icon is loaded;
	 * onDraw resets it to null before each frame.
	 */
	protected Bounds iconRect;
	/**
	 * Area above the divider, set while drawing; buyRect takes its top from sellRect.bottom, so
	 * this must be set earlier in the same pass.
	 */
	protected Bounds sellRect;
	protected Bounds buyRect;
	/**
	 * Baselines of the two divider rows, recorded by drawBody.
	 */
	private int sellY;
	private int buyY;
	/**
	 * Code whose data this form currently holds; a difference from FormBase.stockCode means the
	 * user switched stocks.
	 */
	public String stockCode4;
	/**
	 * Decoded numbers, 37 entries for ordinary codes and 31 for group codes; indices 28 to 36 are
	 * derived in decodeQuote, not read from the reply.
	 */
	protected long[] quoteValues;
	/**
	 * Read only by onDataRefresh when isLevelTwo is true, at indices 0 to 19.
	 */
	protected long[] levelValues;
	protected String timeText;
	/**
	 * Digit count taken from the reply and passed to every formatPrice call.
	 */
	protected int decimalDigits;
	/**
	 * resetMode sets it to 3 after each reply; values above 2 turn on the middle and right columns
	 * in both draw paths.
	 */
	protected int displayMode;
	/**
	 * Multiplied by displayMode - 1 to choose which cellTexts columns drawBody shows.
	 */
	protected int pageSize;
	
	protected boolean isLevelTwo = false;
	protected BitmapHolder iconImage;
	/**
	 * Column 0 holds labels, column 1 optional middle values such as prices, and column 2 the main
	 * values; onDataRefresh gives all three the length of the label set.
	 */
	protected String[][] cellTexts = new String[3][];
	/**
	 * Parallel to cellTexts, one color per cell.
	 */
	protected int[][] cellColors = new int[3][];
	/**
	 * Color that onDataRefresh gives every label in column 0.
	 */
	public int defaultColor = AppUtil.labelColor;
	
	public StockQuoteForm(Activity activity, View view, int formId, Bounds bounds) {
		// Sets pageInfo.columnIndex to formId, so the range check below and the request switch in
		// onEnabled depend on the id passed in.
		super(activity, view, bounds, formId, false);
		this.pageInfo.columnIndex = formId;

		// Starts the periodic refresh only once and only for columns in range B; refresh and
		// onBlock apply the same guard later.
		if((this.refreshTimer == null) && (AppState.isRangeB(this.pageInfo.columnIndex))){
			this.startRefreshTimer(this, this.appContext.hqRefreshTime);
		}
		// When config is disabled, onHide issues the first quote request right away.
		this.onHide();
	}

	private void resetPage() {
		// A single page makes the wrap-around in handleKey always land back on index 0.
		this.pageInfo.pageCount = 1;
	}
	
	@Override
	public void initModels() {
		// Sizes the content to the label rows. Level two pairs the labels, so it needs half of
		// them plus two rows; otherwise it needs one row per label plus a header row. For example,
		// 27 labels with a line height of 20 give (27 + 1) * 26 = 728.
		if(cellTexts != null && cellTexts[0]!=null){
			int offset;
			if(isLevelTwo){
				offset = (cellTexts[0].length / 2 + 2) * (this.measureLineHeight() + 6);
			}else{
				offset = (cellTexts[0].length + 1) * (this.measureLineHeight() + 6);
			}

			// Never shrink below the visible area, or the scroll host would be shorter than the
			// view.
			if(offset < this.viewBounds.height()){
				offset = this.viewBounds.height();
			}

			this.contentBounds = new Bounds(this.viewBounds.left, this.viewBounds.top, this.viewBounds.right, offset + this.viewBounds.top);
			this.viewBounds = this.viewBounds;
			this.setMinimumHeight(this.contentBounds.height()); // its height in the MyScrollView host
			
			this.requestRefresh();
		}else{
			super.initModels();
		}
	}

	public void loadIcon(){
		// Chooses the delete icon when the stock is already in the user's list and the add icon
		// otherwise; drawHeader draws whichever is loaded.
		this.iconImage = new BitmapHolder(AppState.activity,
				this.appContext.isInUserStocks() ? AppUtil.getDrawableId(this.getContext(), "tzt_padquerydelstock")
						: AppUtil.getDrawableId(this.getContext(), "tzt_padqueryaddstock"));
	}

	public void requestQuot() {
		// Opens the action built with id 1 and passes empty extra arguments.
		this.openUrl(this.appContext.getActionBuilder(this.getContext()).buildAction(1), "", "");
	}

	protected void resetMode() {
		// Called after every reply in onBlock, so after data arrives both draw paths lay out three
		// columns.
		this.displayMode = 3;
	}

	public boolean updateStockCode() {
		// Returns true when stockCode4 was empty or differed from the shared code, after adopting
		// it and calling onResume. Callers treat true as a sign that the reply in hand belongs to
		// another stock and drop it.
		boolean changed;
		if((AppUtil.isEmpty(this.stockCode4)) || (!this.stockCode4.equals(FormBase.stockCode))) {
			this.stockCode4 = FormBase.stockCode;
			this.onResume();
			changed = true;
		}
		else {
			changed = false;
		}

		return changed;
	}
	
	@Override
	public void handleAction(TextCell cell){
		// The cell's textSize field carries an action code here: 1100 pages back through
		// handleKey(19), 1101 pages forward through handleKey(20), and any other code goes to the
		// base class.
		switch(cell.textSize) {
			case 1100: {
				this.handleKey(19);
				break;
			}
			case 1101: {
				this.handleKey(20);
				break;
			}
			default: {
				super.handleAction(cell);
				break;
			}
		}
	}
	
	@Override
	public void onBind(Bounds bounds, String text){
		// Keeps the previous bounds when null is passed.
		if(bounds != null) {
			this.viewBounds = bounds;
		}

		// Unlike updateStockCode, this always calls onResume and initModels, whether or not the
		// code changed.
		if(((AppUtil.isEmpty(this.stockCode4)) || (!this.stockCode4.equals(FormBase.stockCode)))) {
			this.stockCode4 = FormBase.stockCode;
		}

		this.onResume();
		initModels();
	}

	// Table layout: price header, order book and summary fields in columns.
	public synchronized void drawTable(CanvasPainter canvasPainter){
		if(cellTexts != null && cellTexts[0]!=null) {
			// Every Y value is shifted by the scroll offset, so rows scroll off the top of the
			// view.
			int top = 0 - this.getScrollOffsetY();
			// Five equal columns: labels at x 3, values at one fifth, right-hand labels at two
			// fifths, middle text at three fifths, and right-aligned values near the edge. With
			// displayMode 2 or less the middle column gets x -1 and the right values align at
			// three fifths.
			int colWidth = this.getContentWidth() / 5;
			int nameX;
			int midX;
			int rightX;
			int valueX;
			if(displayMode > 2){
				nameX = colWidth * 2;
				rightX = this.getContentWidth() - 6;
				midX = colWidth * 3;
				valueX = colWidth;
			}else{
				nameX = colWidth * 2;
				midX = -1;
				rightX = colWidth * 3;
				valueX = colWidth;
			}
			int lastColumn = pageSize * (displayMode - 1) + 2;
			int lastIndex = cellTexts.length - 1;
			if(displayMode == 3 && lastColumn > lastIndex){
			}
			int rowCount = cellTexts[0] != null ? cellTexts[0].length : 0;
			
			this.applyCanvasStyle();
			// The 6-pixel gap is the same one initModels used, so drawing matches the reserved
			// height.
			int lineHeight = this.measureLineHeight() + 6;
			int extraHeight = 0;
			try {
			// The bound of 100 only caps the loop; in practice it ends by returning once the
			// labels run out.
			for(int row = 0; row < 100; row++) {
				// Row top is row + 1 line heights below the scrolled top, plus rowHeight gaps
				// collected from the earlier rows.
				int rowY = (row + 1) * lineHeight + top + extraHeight;
				// More than 18 labels: rows 0 to 9 put labels 17 to 26 (row + 17) in the
				// right-hand columns, and rows 10 to 16 pack two summary labels per row.
				if(rowCount > 18) {
					if(row == 0) {
						// Row 0 holds the big price header, and the first right-hand entry goes
						// one line height below the scrolled top.
						this.drawHeader(canvasPainter, rowY, top, nameX, lineHeight);
						this.applyCanvasStyle();
						int headerY = top + lineHeight;
						canvasPainter.setColor(this.cellColors[0][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + 17], nameX, headerY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[1][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[1][row + 17], midX, headerY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + 17], rightX, headerY, Paint.Align.RIGHT);
					}
					else if(row == 1) {
						canvasPainter.setColor(this.cellColors[0][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + 17], nameX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[1][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[1][row + 17], midX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + 17], rightX, rowY, Paint.Align.RIGHT);
					}
					else if(row == 2) {
						// Row 2 shows the change and the percent (column 2, slots 2 and 3) in the
						// left pair.
						canvasPainter.setColor(this.cellColors[2][2]);
						canvasPainter.drawTextAligned(this.cellTexts[2][2], 3, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][3]);
						canvasPainter.drawTextAligned(this.cellTexts[2][3], valueX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[0][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + 17], nameX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[1][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[1][row + 17], midX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + 17], rightX, rowY, Paint.Align.RIGHT);
					}
					else if(row < 10) {
						canvasPainter.setColor(this.cellColors[0][row + 1]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + 1], 3, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][row + 1]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + 1], valueX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[0][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + 17], nameX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[1][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[1][row + 17], midX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][row + 17]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + 17], rightX, rowY, Paint.Align.RIGHT);
						// After the fifth right-hand entry, a divider is drawn and the sell area
						// spans from the top down to this row. At row 9 the buy area continues
						// from the sell area's bottom.
						if(row == 4) {
							canvasPainter.setColor(-13948117);
							canvasPainter.drawLine(nameX, rowY + 6, rightX, rowY + 6);
							this.sellRect = new Bounds(nameX, 0 - this.getScrollOffsetY(), this.getContentWidth(), rowY);
						}
						else if(row == 9) {
							this.buyRect = new Bounds(nameX, this.sellRect.bottom, this.getContentWidth(), rowY);
						}
					}
					else if(row < 17) {
						// Left slot 3 * row - 21 and right slot one higher, so row 10 gives 9 and
						// 10, and row 11 gives 12 and 13. With 27 labels the limit is 17: row 12
						// still draws 15 and 16, and row 13 (18) returns.
						int leftIndex = (row - 10) * 2 + row - 1;
						int rightIndex = (row - 10) * 2 + row;
						if(leftIndex >= this.cellTexts[0].length - 10) {
							return;
						}

						canvasPainter.setColor(this.cellColors[0][leftIndex]);
						canvasPainter.drawTextAligned(this.cellTexts[0][leftIndex], 3, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][leftIndex]);
						canvasPainter.drawTextAligned(this.cellTexts[2][leftIndex], valueX, rowY, Paint.Align.LEFT);
						// When the right slot runs out, the stock code (column 2, slot 0) with
						// label 0 fills the right side and drawing stops.
						if(rightIndex >= this.cellTexts[0].length - 10) {
							canvasPainter.setColor(this.cellColors[0][0]);
							canvasPainter.drawTextAligned(this.cellTexts[0][0], nameX, rowY, Paint.Align.LEFT);
							canvasPainter.setColor(this.cellColors[2][0]);
							canvasPainter.drawTextAligned(this.cellTexts[2][0], rightX, rowY, Paint.Align.RIGHT);
							return;
						}

						canvasPainter.setColor(this.cellColors[0][rightIndex]);
						canvasPainter.drawTextAligned(this.cellTexts[0][rightIndex], nameX, rowY, Paint.Align.LEFT);
						if(this.cellTexts[1][rightIndex] != null) {
							canvasPainter.setColor(this.cellColors[1][rightIndex]);
							canvasPainter.drawTextAligned(this.cellTexts[1][rightIndex], midX, rowY, Paint.Align.LEFT);
						}

						canvasPainter.setColor(this.cellColors[2][rightIndex]);
						canvasPainter.drawTextAligned(this.cellTexts[2][rightIndex], rightX, rowY, Paint.Align.RIGHT);
					}
				}
				else {
					// For 18 or fewer labels, the labels after slot 0 split into two halves, with
					// the right half starting at secondStart. For example, 17 labels give half 8
					// and secondStart 9, and 18 labels give half 8 plus 1 for the odd remainder,
					// so 10.
					int half = (this.cellTexts[0].length - 1) / 2;
					int secondStart = ((this.cellTexts[0].length - 1) % 2 > 0 ? 1 : 0) + half + 1;
					if(row == 0) {
						this.drawHeader(canvasPainter, rowY, top, nameX, lineHeight);
						this.applyCanvasStyle();
						int headerY = top + lineHeight;
						canvasPainter.setColor(this.cellColors[0][secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[0][secondStart], nameX, headerY, Paint.Align.LEFT);
						if(this.cellTexts[1][secondStart] != null) {
							canvasPainter.setColor(this.cellColors[1][secondStart]);
							canvasPainter.drawTextAligned(this.cellTexts[1][secondStart], midX, headerY, Paint.Align.LEFT);
						}

						canvasPainter.setColor(this.cellColors[2][secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[2][secondStart], rightX, headerY, Paint.Align.RIGHT);
					}
					else if(row == 1) {
						canvasPainter.setColor(this.cellColors[0][row + secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + secondStart], nameX, rowY, Paint.Align.LEFT);
						if(this.cellTexts[1][row + secondStart] != null) {
							canvasPainter.setColor(this.cellColors[1][row + secondStart]);
							canvasPainter.drawTextAligned(this.cellTexts[1][row + secondStart], midX, rowY, Paint.Align.LEFT);
						}

						canvasPainter.setColor(this.cellColors[2][row + secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + secondStart], rightX, rowY, Paint.Align.RIGHT);
					}
					else if(row == 2) {
						canvasPainter.setColor(this.cellColors[2][2]);
						canvasPainter.drawTextAligned(this.cellTexts[2][2], 3, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][3]);
						canvasPainter.drawTextAligned(this.cellTexts[2][3], valueX, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[0][row + secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + secondStart], nameX, rowY, Paint.Align.LEFT);
						if(this.cellTexts[1][row + secondStart] != null) {
							canvasPainter.setColor(this.cellColors[1][row + secondStart]);
							canvasPainter.drawTextAligned(this.cellTexts[1][row + secondStart], midX, rowY, Paint.Align.LEFT);
						}

						canvasPainter.setColor(this.cellColors[2][row + secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + secondStart], rightX, rowY, Paint.Align.RIGHT);
					}
					else if(row + 1 < secondStart) {
						if(row + 1 >= this.cellTexts[0].length) {
							return;
						}

						canvasPainter.setColor(this.cellColors[0][row + 1]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + 1], 3, rowY, Paint.Align.LEFT);
						canvasPainter.setColor(this.cellColors[2][row + 1]);
						canvasPainter.drawTextAligned(this.cellTexts[2][1 + row], valueX, rowY, Paint.Align.LEFT);
						// When the right half is used up, the code and label 0 take the right side
						// and drawing stops.
						if(row + secondStart >= this.cellTexts[0].length) {
							canvasPainter.setColor(this.cellColors[0][0]);
							canvasPainter.drawTextAligned(this.cellTexts[0][0], nameX, rowY, Paint.Align.LEFT);
							canvasPainter.setColor(this.cellColors[2][0]);
							canvasPainter.drawTextAligned(this.cellTexts[2][0], rightX, rowY, Paint.Align.RIGHT);
							return;
						}

						canvasPainter.setColor(this.cellColors[0][row + secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[0][row + secondStart], nameX, rowY, Paint.Align.LEFT);
						if(this.cellTexts[1][row + secondStart] != null) {
							canvasPainter.setColor(this.cellColors[1][row + secondStart]);
							canvasPainter.drawTextAligned(this.cellTexts[1][row + secondStart], midX, rowY, Paint.Align.LEFT);
						}

						canvasPainter.setColor(this.cellColors[2][row + secondStart]);
						canvasPainter.drawTextAligned(this.cellTexts[2][row + secondStart], rightX, rowY, Paint.Align.RIGHT);
					}
				}
				// Gap added below each row, so later rows move down by rowHeight per row drawn.
				extraHeight += this.rowHeight;
			}
			}catch (Exception e) {
				// Any error during the table drawing ends the frame's table without a message.
				return;
			}
		}
	}

	public void drawHeader(CanvasPainter canvasPainter, int rowY, int top, int areaWidth, int lineHeight) {
		// Starts the price at size 32; if it plus the 30-pixel icon slot does not fit, the size
		// drops one step at a time until it fits. The size is set on this.painter but measured
		// through canvasPainter.paint, which match because onDraw passes this.painter.
		this.painter.setTextSize(32);
		this.painter.setStrokeWidth(2.0F);
		// Baseline: the bottom of the two-row band, raised by half of what is left after removing
		// computeScreenWidth(), so the text sits centered in the band.
		int textY = (this.rowHeight + lineHeight) * 2 + top - ((this.rowHeight + lineHeight) * 2 - this.computeScreenWidth()) / 2;
		canvasPainter.setColor(this.cellColors[2][1]);
		int textWidth = (int)canvasPainter.paint.measureText(this.cellTexts[2][1]);
		if(textWidth + 30 > areaWidth) {
			// shrink the price text until it fits beside the icon
			for(int size = 31; true; --size) {
				this.painter.setTextSize(size);
				textWidth = (int)canvasPainter.paint.measureText(this.cellTexts[2][1]);
				if(textWidth + 30 < areaWidth) {
					break;
				}
			}
		}

		// The price and the icon slot are centered together within areaWidth (nameX, two fifths of
		// the width).
		canvasPainter.drawTextAligned(this.cellTexts[2][1], (areaWidth - textWidth - 30) / 2, textY, Paint.Align.LEFT);
		if(this.iconImage != null) {
			int iconY = ((this.rowHeight + lineHeight) * 2 - this.computeScreenWidth()) / 2 + top;
			// The icon starts right after the centered text, and its tap area is 30 pixels wide
			// and as tall as the two-row band.
			canvasPainter.drawBitmap(this.iconImage, (areaWidth + textWidth - 30) / 2, iconY, 0);
			this.iconRect = new Bounds((areaWidth + textWidth - 30) / 2, top, (textWidth + areaWidth - 30) / 2 + 30, (this.rowHeight + lineHeight) * 2 + top);
		}
	}

	@Override
	public boolean canHandleKey(int keyCode) {
		// Every key is claimed. Refresh is skipped while loading, which onEnabled sets and
		// onDataRefresh clears, so paging does not redraw stale data mid-request.
		this.handleKey(keyCode);
		if(!this.loading) {
			this.requestRefresh();
		}
		return true;
	}

	@Override
	public byte[] encodeRequest(LinkRequest request) {
		// The parameters go into the request object itself; the byte array passed back is null.
		return fillRequest(request);
	}
	
	public synchronized int[] drawRow(CanvasPainter canvasPainter, String title, String line1, String line2, int color, int x, int unused, int rows)
    {
        // Header for drawBody: a large title with two small lines beside it, returning the pitch
        // for the remaining rows and the header height.
        this.applyCanvasStyle();
        int headerHeight = this.appContext.getTitleHeight() + this.computeScreenWidth() + 3;
        int size = this.appContext.getTitleHeight();
        int titleWidth;
        // shrink until the title and the two small lines fit in one row
        do {
            --size;
            canvasPainter.setTextSize(size);
            titleWidth = (int)this.measureTextWithSize(title, size);
            canvasPainter.setTextSize(size / 2 - 3);
        } while((int)(titleWidth + Math.max(this.measureTextWithSize(line1, size / 2 - 3), this.measureTextWithSize(line2, size / 2 - 3))) > this.getContentWidth() - 9);

        canvasPainter.setTextSize(size);
        canvasPainter.setColor(color);
        canvasPainter.drawText(title, x, (headerHeight - this.computeScreenWidth()) / 2);
        int offset = (int)this.measureTextWithSize(title, size);
        // The small lines start at least at half the view width, so a short title still leaves
        // them in a fixed column.
        if(offset <= this.getWidth() / 2) {
            offset = this.getWidth() / 2;
        }

        offset += 3;
        int lineX = offset + x;
        canvasPainter.setTextSize(size / 2 - 3);
        int lineY = (headerHeight - this.computeScreenWidth() * 2) / 2;
        canvasPainter.drawText(line1, lineX, lineY);
        canvasPainter.drawText(line2, lineX, lineY + (this.computeScreenWidth() + lineY));
        this.applyCanvasStyle();
        // Splits the model height left below the header evenly over rows; rows must be non-zero or
        // the division throws.
        return new int[]{(this.getModelHeight() - headerHeight - this.computeScreenWidth()) / rows, headerHeight};
    }

	@Override
	public synchronized void onBlock(LinkRequest request) {
		// A reply is used only if the stock code has not changed meanwhile. Only action 43 is
		// parsed, but any action is still shown after the mode reset.
		if(!this.updateStockCode()) {
			switch(request.action) {
				case 43: {
					this.parseData(request);
					break;
				}
				default:
					break;
			}

			this.resetMode();
			this.showData(request);
			// The timer starts here only when config is enabled, in addition to the checks made by
			// the constructor and refresh.
			if(this.refreshTimer == null && (AppState.config.enabled) && (AppState.isRangeB(this.pageInfo.columnIndex))) {
				this.startRefreshTimer(this, this.appContext.hqRefreshTime);
			}
		}
	}

	public synchronized void drawBody(CanvasPainter canvasPainter) {
		if(this.cellTexts != null && this.cellTexts[0]!=null) {
			// Same scroll shift as drawTable.
			int top = 0 - this.getScrollOffsetY();
			if(AppState.config.enabled) {
				this.drawItem(canvasPainter, 3, 0);
			}

			int rightX = this.getContentWidth() - 3;
			// With three columns, the middle values align right at half the width plus the width
			// of one measured glyph; otherwise they share the right edge.
			int midX = this.displayMode > 2 ? this.getContentWidth() / 2 + ((int)this.measureText("\u5356")) : rightX;

			// Picks columns by page. With pageSize 0 and mode 3, middle is 1 and last is 2, which
			// fits the last index 2. With pageSize 1, last is 4, which exceeds 2, so the middle
			// falls back to 1 and the right column to 2.
			int midColumn = this.pageSize * (this.displayMode - 1) + 1;
			int lastColumn = this.pageSize * (this.displayMode - 1) + 2;
			int rightColumn = this.cellTexts.length - 1;

			if(this.displayMode == 3 && lastColumn > rightColumn) {
				midColumn = rightColumn - 1;
			}
			else {
				rightColumn = lastColumn;
			}

			int rowPitch = this.measureLineHeight() + 6;
			// Display order: first the ten slots 17 to 26, then slot 0, then slots 4 to 16; slots
			// 1 to 3 feed the header instead.
			int[] rowOrder = new int[]{17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 0, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

			// At most 24 rows, fewer when the label set is shorter.
			int rows = this.cellTexts[0] == null ? 0 : (rowOrder.length > this.cellTexts[0].length ? this.cellTexts[0].length : rowOrder.length);
			// The header takes slots 1 to 3 of the chosen right column, with the color of slot 1.
			String title = this.cellTexts[rightColumn][1];
			String line1 = this.cellTexts[rightColumn][2];
			String line2 = this.cellTexts[rightColumn][3];
			int titleColor = this.cellColors[rightColumn][1];
			
			int[] header = this.drawRow(canvasPainter, title, line1, line2, titleColor, 6, 9, rows);
			int lineStep = this.measureLineHeight() + 6;
			int rowY = header[1];
			canvasPainter.setColor(-13948117);
			canvasPainter.drawLine(6, rowY + 6, rightX, rowY + 6);
			int row = 0;

			while(row < rows) {
				try {
					int index;
					// Up to 17 labels skip the first ten order entries. With exactly 18, row 0
					// takes entry 0 (slot 17) and the later rows jump ahead by 10. Longer sets run
					// straight through.
					if(rows <= 17) {
						index = row + 10;
					}
					else if(rows <= 18 && row > 0) {
						index = row + 10;
					}
					else {
						index = row;
					}

					// Entries past the order table or past the label count are skipped, and rowY
					// advances only for drawn rows, so gaps close up.
					if(index < rowOrder.length && rowOrder[index] < this.cellTexts[0].length) {
						rowY += lineStep;
						if(this.cellTexts[0][rowOrder[index]] != null) {
							canvasPainter.setColor(this.cellColors[0][rowOrder[index]]);
							canvasPainter.drawTextAligned(this.cellTexts[0][rowOrder[index]], 6, rowY, Paint.Align.LEFT);
						}

						if(this.displayMode > 1) {
							if(this.cellTexts.length > 1 && this.cellTexts[midColumn][rowOrder[index]] != null) {
								canvasPainter.setColor(this.cellColors[midColumn][rowOrder[index]]);
								canvasPainter.drawTextAligned(this.cellTexts[midColumn][rowOrder[index]], midX, rowY, Paint.Align.RIGHT);
							}

							if(this.displayMode > 2 && this.cellTexts.length > 1 && (this.cellTexts[rightColumn][rowOrder[index]] != null)) {
								canvasPainter.setColor(this.cellColors[rightColumn][rowOrder[index]]);
								canvasPainter.drawTextAligned(this.cellTexts[rightColumn][rowOrder[index]], rightX, rowY, Paint.Align.RIGHT);
							}
						}

						// For long sets, looks at the previous order entry. When it carries one of
						// the two divider labels, a line goes above the current row and the sell
						// or buy area and baseline are recorded.
						index--;
						if(rows > 17) {
							if(index < 0) {
								index = 0;
							}

							if((this.cellTexts[0][rowOrder[index]] == "\u5356\u4e00") || (this.cellTexts[0][rowOrder[index]] == "\u4e70\u4e94")) {
								canvasPainter.setColor(-13948117);
								canvasPainter.drawLine(6, rowY - lineStep + 6, rightX, rowY - lineStep + 6);
								if(this.cellTexts[0][rowOrder[index]] == "\u5356\u4e00") {
									this.sellRect = new Bounds(0, 0 - this.getScrollOffsetY(), this.getContentWidth(), rowY - rowPitch + 3);
								}
								else if(this.cellTexts[0][rowOrder[index]] == "\u4e70\u4e94") {
									this.buyRect = new Bounds(0, this.sellRect.bottom, this.getContentWidth(), rowY - rowPitch + 3);
								}

								if(this.cellTexts[0][rowOrder[index]] == "\u5356\u4e00") {
									this.sellY = rowY;
								}

								if(this.cellTexts[0][rowOrder[index]] == "\u4e70\u4e94") {
									this.buyY = rowY;
								}
							}
						}
					}
					row++;
				}catch (Exception e) {
					return;
				}
			}
			return;
		}
	}

	@Override
	public void refresh(boolean silent){
		if((this.refreshTimer == null) && (AppState.isRangeB(this.pageInfo.columnIndex))) {
			this.startRefreshTimer(this, this.appContext.hqRefreshTime);
		}

		super.refresh(silent);
		this.onEnabled(silent);
	}

	@Override
	public boolean canScroll(int position) {
		// Scrolling is allowed for any position.
		return true;
	}

	@Override
	public void onHide() {
		// Only with config disabled: sets the page title and requests a quote.
		if(!AppState.config.enabled){
			this.pageInfo.title = "最新报价";
			requestQuot();
		}
	}
	
	public void handleKey(int keyCode){
		// Paging wraps both ways: going back from 0 lands on pageCount - 1, and going forward past
		// the last page lands on 0. Code 4 goes to onBack, and code 23 opens page 1600.
		switch(keyCode) {
			case 4: {
				this.onBack();
				break;
			}
			case 19:
			case 1100: {
				this.pageInfo.pageIndex--;
				if(this.pageInfo.pageIndex < 0) {
					this.pageInfo.pageIndex = this.pageInfo.pageCount - 1;
				}
				break;
			}
			case 20:
			case 1101: {
				this.pageInfo.pageIndex++;
				if(this.pageInfo.pageIndex >= this.pageInfo.pageCount) {
					this.pageInfo.pageIndex = 0;
				}
				break;
			}
			case 23: {
				this.openPage(1600, false);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void refreshAfterData(LinkRequest request){
		// With config disabled, after one of the four listed actions, and only if returnAfterQuote
		// is set, control switches to form 1600 before the base handling.
		if(!AppState.config.enabled && (request.action == 43 || request.action == 20119 || request.action == 20115 || request.action == 20130)
				&& this.appContext.returnAfterQuote) {
			this.appContext.switchToForm(1600);
		}
		super.refreshAfterData(request);
	}

	@Override
	public void onEnabled(boolean silent) {
		// Marks a request in flight; onDataRefresh clears it.
		this.loading = true;
		if(!AppUtil.isEmpty(this.stockCode4) && this.stockCode4.equals(FormBase.stockCode)) {
			LinkRequest request = null;
			// Only column 1002 sends a request, action 43; other columns send nothing. isLocal
			// takes the silent flag.
			switch(this.pageInfo.columnIndex) {
				case 1002:
					request = new LinkRequest(43, 0, this);
					break;
				default:
					break;
			}
			if(request != null) {
				request.isLocal = silent;
				request.send();
			}
		}
		else {
			// If the code changed, adopt it and resume instead of sending.
			this.stockCode4 = FormBase.stockCode;
			this.onResume();
		}
	}

	protected byte[] fillRequest(LinkRequest request) {
		// The guard tests the shared static code, but the request sends stockCode4. Any failure
		// while adding parameters is logged and the request goes on without them.
		if(!AppUtil.isEmpty(stockCode)) {
			try {
				request.sendDefault();
				request.putParam("StockCode", this.stockCode4);
				request.putParam("Level", "");
				request.putParam("AccountIndex", BankParams.getAccountIndex());
				request.putParam("NewMarketNo", FormBase.stockType + "");
			}catch(Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		}

		return null;
	}

	protected boolean parseData(LinkRequest request) {
		return this.decodeQuote(request);
	}

	// BinData layout: header|stock name|base64 quote record
	protected boolean decodeQuote(LinkRequest request) {
		boolean result;
		try {
			byte[] data = request.answerData.getBytes("BinData");
			// Null BinData returns true without parsing; any non-null array goes on to be decoded.
			if((data == null ? -1 : data.length) < 0) {
				result = true;
			}
			else {
				// Fields are split on pipes: the stock name lies between the first and second
				// pipe, and the Base64 quote record between the second and third.
				int nameStart = LinkRequest.indexOfPipe(data, 0) + 1;
				int nameEnd = LinkRequest.indexOfPipe(data, nameStart);
				stockName = new String(data, nameStart, nameEnd - nameStart).trim();
				int quoteStart = nameEnd + 1;
				int quoteEnd = LinkRequest.indexOfPipe(data, quoteStart);
				byte[] quote = Base64.decode(data, quoteStart, quoteEnd - quoteStart, 0);
				int afterQuote = quoteEnd + 1;
				// Record byte 0 is the market type, and bytes 1 to 6 hold the code.
				byte marketType = quote[0];
				String code = request.readString(quote, 1, 6, false);
				if(!AppUtil.isEmpty(code)) {
					stockCode = code;
				}

				// A code different from stockCode4 switches stocks and returns false, so onBlock
				// drops this reply.
				if(this.updateStockCode()) {
					result = false;
				}
				else {
					// Fields start after the type byte and the six code bytes.
					int offset = 7;
					if(!this.appContext.isGroupCode(marketType)) {
						this.quoteValues = new long[37];

						// 27 four-byte fields, where field 6 is read as a price and the rest as
						// BCD ints. Then come a skipped 4 bytes, field 27, a one-byte digit count,
						// a two-byte time, and fields 34 to 36.
						for(int field = 0; field < 27; field++) {
							if(field == 6) {
								this.quoteValues[field] = request.readPrice(quote, offset);
							}
							else {
								this.quoteValues[field] = request.readBcdInt(quote, offset, 4);
							}
							offset += 4;
						}

						offset += 4;
						this.quoteValues[27] = request.readBcdInt(quote, offset, 4);
						offset += 4;
						this.decimalDigits = quote[offset];
						offset += 1;
						this.timeText = request.readTime(quote, offset);
						offset += 2;
						this.quoteValues[34] = request.readBcdInt(quote, offset, 4);
						offset += 4;
						this.quoteValues[35] = request.readBcdInt(quote, offset, 4);
						offset += 4;
						this.quoteValues[36] = request.readBcdInt(quote, offset, 4);
						offset += 4;
						// Field 28 is field 6 divided by hundreds of field 5, times 10. For
						// example, 500000 and 10000 give 500000 / 100 * 10 = 50000. A field 5
						// below 100 makes the divisor zero, which the catch below turns into a
						// true result.
						if(this.quoteValues[5] != 0L) {
							this.quoteValues[28] = this.quoteValues[6] / (this.quoteValues[5] / 100L) * 10L;
						}

						// Change from field 0 to field 4, kept at 0 unless both are non-zero.
						if(this.quoteValues[4] != 0L && this.quoteValues[0] != 0L) {
							this.quoteValues[29] = this.quoteValues[4] - this.quoteValues[0];
						}
						else {
							this.quoteValues[29] = 0L;
						}

						if(this.quoteValues[1] != 0L) {
							// Percent change in tenths, rounded half up on the last digit. For
							// example, a change of 2 on a base of 3 gives 200000 / 3 = 66666,
							// which becomes 6666 with remainder 6, so 6667.
							long scaled = AppUtil.parseLong("" + (this.quoteValues[4] - this.quoteValues[0]) * 1000 * 100L / this.quoteValues[0]);
							long rounded = scaled / 10L;
							long percent = (int)(scaled % 10L) >= 5 ? rounded + 1L : rounded;
							this.quoteValues[30] = percent;
						}

						// Sums five bid and five ask volume fields from the record.
						long bidVolume = this.quoteValues[8] + this.quoteValues[10] + this.quoteValues[12] + this.quoteValues[20] + this.quoteValues[22];
						long askVolume = this.quoteValues[14] + this.quoteValues[16] + this.quoteValues[18] + this.quoteValues[24] + this.quoteValues[26];
						if(bidVolume + askVolume != 0L) {
							// Both branches give the difference over the total scaled to 10000.
							// Dividing the total by 100 first keeps the product small for big
							// volumes. Bids of 30000 and asks of 10000 give 20000 * 100 / 400 =
							// 5000, the same as 2000 * 10000 / 4000 for volumes ten times smaller.
							if(Math.abs(bidVolume - askVolume) > 10000L) {
								this.quoteValues[31] = (bidVolume - askVolume) * 100L / ((bidVolume + askVolume) / 100L);
							}
							else {
								this.quoteValues[31] = (bidVolume - askVolume) * 1000 * 10L / (bidVolume + askVolume);
							}
						}

						this.quoteValues[32] = bidVolume - askVolume;
						if(this.quoteValues[1] != 0L) {
							// Difference between fields 2 and 3 relative to field 0, scaled by
							// 10000.
							this.quoteValues[33] = (this.quoteValues[2] - this.quoteValues[3]) * 1000 * 10L / this.quoteValues[0];
						}
					}
					else {
						// Group-code record: fields 0 to 5, then field 6 as a price times 10,
						// two-byte fields 7 and 8, a skipped 2 bytes, fields 9 and 10, a skipped
						// 16 bytes, a two-byte total, a skipped 56 bytes, then the digit count and
						// the time.
						this.quoteValues = new long[31];

						for(int field = 0; field < 6; field++) {
							this.quoteValues[field] = request.readBcdInt(quote, offset, 4);
							offset += 4;
						}

						this.quoteValues[6] = request.readPrice(quote, offset) * 10L;
						offset += 4;
						this.quoteValues[7] = request.readBcdInt(quote, offset, 2);
						offset += 2;
						this.quoteValues[8] = request.readBcdInt(quote, offset, 2);
						offset += 2 + 2;
						this.quoteValues[9] = request.readBcdInt(quote, offset, 4);
						offset += 4;
						this.quoteValues[10] = request.readBcdInt(quote, offset, 4);
						offset += 4 + 16;
						int totalCount = request.readBcdInt(quote, offset, 2);
						offset += 2 + 56;
						this.decimalDigits = quote[offset];
						this.timeText = request.readTime(quote, offset + 1);
						// Field 13 is the balance of fields 9 and 10 scaled by 10000. Field 15 is
						// the total minus fields 7 and 8, shown as -- by onDataRefresh when
						// negative.
						if(this.quoteValues[9] + this.quoteValues[10] != 0L) {
							this.quoteValues[13] = (this.quoteValues[9] - this.quoteValues[10]) * 1000 * 10L / (this.quoteValues[9] + this.quoteValues[10]);
						}

						this.quoteValues[14] = this.quoteValues[9] - this.quoteValues[10];
						this.quoteValues[15] = totalCount - this.quoteValues[7] - this.quoteValues[8];
						this.quoteValues[29] = this.quoteValues[4] - this.quoteValues[0];

						if(this.quoteValues[1] != 0L) {
							this.quoteValues[30] = (this.quoteValues[4] - this.quoteValues[0]) * 1000 * 10L / this.quoteValues[0];
						}
					}

					// Group codes never use level two. For other codes the flag changes only when
					// quoteLevel is at least 1, and otherwise keeps its previous value.
					if(this.appContext.isGroupCode(marketType)) {
						this.isLevelTwo = false;
					}
					else if(AppState.config.quoteLevel >= 1) {
						String level = request.answerData.getString("Level");
						this.isLevelTwo = level != null && level.equals("2");
					}

					// A positive NewMarketNo in the answer overrides the market byte as the shared
					// stock type.
					int marketNo = request.answerData.getInt("NewMarketNo");
					if(marketNo > 0) {
						FormBase.stockType = marketNo;
					}
					else {
						FormBase.stockType = marketType;
					}

					result = true;
				}
			}
		}catch (Exception e) {
			// Any parse failure is logged and reported as handled (true).
			Logger.log("error", Logger.getStackTrace(e));
			result = true;
		}

		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		this.painter.setCanvas(canvas);
		this.applyCanvasStyle();
		this.applyTheme(true);
		try {
			// Tap areas are rebuilt every frame, so areas from a previous layout or stock do not
			// outlive the redraw.
			iconRect = null;
			sellRect = null;
			buyRect = null;
			// The painter is bound to this canvas above, and the chosen path draws through it.
			if(!AppState.config.enabled) {
				this.drawTable(this.painter);
			}
			else {
				this.drawBody(this.painter);
			}
		}
		catch(Exception e) {
			// drawing errors are ignored
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class decides first; if it declines, the event is not handled here.
		if(!super.onTouchEvent(event)) {
			return false;
		}
	
		switch(event.getAction()) {
			// Action 1 clears the drag deltas and the enabled flag; action 2 sets enabled only
			// during a vertical drag.
			case 1: {
				this.deltaX = 0;
				this.deltaY = 0;
				this.enabled = false;
				break;
			}
			case 2: {
				if(this.isVerticalDragging()) {
					this.enabled = true;
				}
				break;
			}
			default:
				break;
		}
	
		return true;
	}
	
	@Override
	public void onDataRefresh() {
		// Clears the flag that canHandleKey checks before refreshing.
		loading = false;
		int labelSet;

		// Chooses the label set: 4 for level two, 1 for group codes, 2 or 3 for types above 8192
		// depending on usesAltLayout, and 0 otherwise.
		if(isLevelTwo){
			labelSet = 4;
		}
		else if(this.appContext.isGroupCode(stockType)){
			labelSet = 1;
		}
		else if(stockType > 70 && stockType > 8192){
			labelSet = this.appContext.usesAltLayout(stockType) ? 2 : 3;
		}
		else{
			labelSet = 0;
		}
		
		// Column 0 refers to the shared label array itself, and its length fixes the size of the
		// other columns.
		this.cellTexts[0] = AppUtil.quoteFormLabels[labelSet];
		int length = this.cellTexts[0].length;
		this.cellColors[0] = new int[length];
		for(int i = 0; i < length; ++i) {
			this.cellColors[0][i] = this.defaultColor;
		}

		// Fresh arrays each time; column 1 entries not set below stay null, and the draw code
		// skips null middle cells.
		this.cellTexts[1] = new String[length];
		this.cellColors[1] = new int[length];
		this.cellTexts[2] = new String[length];
		this.cellColors[2] = new int[length];

		// Base price against which the price colors are judged.
		long base = this.quoteValues[0];
		
		// Slots 0 to 7 are common to every layout: code, last price, change, percent, and fields 0
		// to 3.
		this.cellTexts[2][0] = stockCode;
		this.cellColors[2][0] = -22016;
		this.cellTexts[2][1] = AppUtil.formatPrice(this.quoteValues[4], false, true, this.decimalDigits, stockType);
		this.cellColors[2][1] = AppUtil.getPriceColor(this.quoteValues[4], base);
		this.cellTexts[2][2] = AppUtil.formatPrice(this.quoteValues[29], false, false, this.decimalDigits, stockType);
		this.cellColors[2][2] = AppUtil.getPriceColor(this.quoteValues[29], 0L);
		this.cellTexts[2][3] = AppUtil.formatPercent(this.quoteValues[30], 10000, false);
		this.cellColors[2][3] = this.cellColors[2][2];
		this.cellTexts[2][4] = AppUtil.formatPrice(this.quoteValues[0], false, true, this.decimalDigits, stockType);
		this.cellColors[2][4] = AppUtil.getPriceColor(this.quoteValues[0], base);
		this.cellTexts[2][5] = AppUtil.formatPrice(this.quoteValues[1], false, true, this.decimalDigits, stockType);
		this.cellColors[2][5] = AppUtil.getPriceColor(this.quoteValues[1], base);
		this.cellTexts[2][6] = AppUtil.formatPrice(this.quoteValues[2], false, true, this.decimalDigits, stockType);
		this.cellColors[2][6] = AppUtil.getPriceColor(this.quoteValues[2], base);
		this.cellTexts[2][7] = AppUtil.formatPrice(this.quoteValues[3], false, true, this.decimalDigits, stockType);
		this.cellColors[2][7] = AppUtil.getPriceColor(this.quoteValues[3], base);

		// The type picks how slots 8 onward are filled. The four group-like types also force
		// isLevelTwo off.
		switch(stockType) {
			case 16:
			case 32:
			case 4352:
			case 4608: {
				this.isLevelTwo = false;
				this.cellTexts[2][8] = Long.toString(this.quoteValues[5]);
				this.cellColors[2][8] = -22016;
				this.cellTexts[2][9] = AppUtil.formatPrice(this.quoteValues[6], false, true, this.decimalDigits, stockType);
				this.cellColors[2][9] = -15597569;
				this.cellTexts[2][10] = Long.toString(this.quoteValues[9]);
				this.cellColors[2][10] = AppUtil.upColor;
				this.cellTexts[2][11] = Long.toString(this.quoteValues[10]);
				this.cellColors[2][11] = AppUtil.downColor;
				this.cellTexts[2][12] = AppUtil.formatPercent(this.quoteValues[13], 10000, false);
				this.cellColors[2][12] = AppUtil.getPriceColor(this.quoteValues[13], 0L);
				this.cellTexts[2][13] = Long.toString(this.quoteValues[14]);
				this.cellColors[2][13] = this.cellColors[2][12];
				this.cellTexts[2][14] = Long.toString(this.quoteValues[7]);
				this.cellColors[2][14] = AppUtil.upColor;
				this.cellTexts[2][15] = this.quoteValues[15] < 0L ? "--" : Long.toString(this.quoteValues[15]);
				this.cellColors[2][15] = AppUtil.equalColor;
				this.cellTexts[2][16] = Long.toString(this.quoteValues[8]);
				this.cellColors[2][16] = AppUtil.downColor;
				break;
			}
			case 81:
			case 82:
			case 83:
			case 33024:
			case 33280:
			case 33536: {
				this.cellTexts[2][8] = AppUtil.formatPercent(this.quoteValues[33], 10000, false);
				this.cellColors[2][8] = AppUtil.getPriceColor(this.quoteValues[33], 0L);
				this.cellTexts[2][9] = AppUtil.formatPrice(this.quoteValues[13], false, true, this.decimalDigits, stockType);
				this.cellColors[2][9] = AppUtil.getPriceColor(this.quoteValues[13], base);
				this.cellTexts[2][10] = AppUtil.formatPrice(this.quoteValues[7], false, true, this.decimalDigits, stockType);
				this.cellColors[2][10] = AppUtil.getPriceColor(this.quoteValues[7], base);
				break;
			}
			default: {
				// Types above 8192 fill slots 8 to 17 with ratios and volumes divided by 100, and
				// slots 10 and 11 also get a middle price.
				if(stockType > 70 && stockType > 8192) {
					this.cellTexts[2][8] = AppUtil.formatPercent(this.quoteValues[31], 10000, false);
					this.cellColors[2][8] = AppUtil.getPriceColor(this.quoteValues[31], 0L);
					this.cellTexts[2][9] = Long.toString(this.quoteValues[32] / 100L);
					this.cellColors[2][9] = this.cellColors[2][8];
					this.cellTexts[1][10] = AppUtil.formatPrice(this.quoteValues[13], false, true, this.decimalDigits, stockType);
					this.cellColors[1][10] = AppUtil.getPriceColor(this.quoteValues[13], base);
					this.cellTexts[2][10] = Long.toString(this.quoteValues[14] / 100L);
					this.cellColors[2][10] = -22016;
					this.cellTexts[1][11] = AppUtil.formatPrice(this.quoteValues[7], false, true, this.decimalDigits, stockType);
					this.cellColors[1][11] = AppUtil.getPriceColor(this.quoteValues[7], base);
					this.cellTexts[2][11] = Long.toString(this.quoteValues[8] / 100L);
					this.cellColors[2][11] = -22016;
					this.cellTexts[2][12] = Long.toString(this.quoteValues[5] / 100L);
					this.cellColors[2][12] = -22016;
					this.cellTexts[2][13] = Long.toString(this.quoteValues[9] / 100L);
					this.cellColors[2][13] = -22016;
					this.cellTexts[2][14] = Long.toString(this.quoteValues[27] / 100L);
					this.cellColors[2][14] = -22016;
					this.cellTexts[2][15] = Long.toString(this.quoteValues[19] / 100L);
					this.cellColors[2][15] = AppUtil.getPriceColor(this.quoteValues[19], 0L);
					this.cellTexts[2][16] = Long.toString(this.quoteValues[15] / 100L);
					this.cellColors[2][16] = -22016;
					this.cellTexts[2][17] = Long.toString(this.quoteValues[17] / 100L);
					this.cellColors[2][17] = -22016;
					break;
				}

				// Default layout: slots 8 to 16 are summary fields, and slots 17 to 26 pair a
				// middle price with a right volume from quoteValues. The label set must hold at
				// least 27 entries.
				this.cellTexts[2][8] = AppUtil.formatPrice(this.quoteValues[28], false, true, this.decimalDigits, stockType);
				this.cellColors[2][8] = AppUtil.getPriceColor(this.quoteValues[28], base);
				this.cellTexts[2][9] = Long.toString(this.quoteValues[5] / 100L);
				this.cellColors[2][9] = -22016;
				this.cellTexts[2][10] = AppUtil.formatPrice(this.quoteValues[6] / 10L, false, true, this.decimalDigits, stockType);
				this.cellColors[2][10] = -15597569;
				this.cellTexts[2][11] = Long.toString(this.quoteValues[27] / 100L);
				this.cellColors[2][11] = -22016;
				this.cellTexts[2][12] = AppUtil.formatPercent(this.quoteValues[34], 10000, false);
				this.cellColors[2][12] = -22016;
				this.cellTexts[2][13] = AppUtil.formatPercent(this.quoteValues[31], 10000, false);
				this.cellColors[2][13] = AppUtil.getPriceColor(this.quoteValues[31], 0L);
				this.cellTexts[2][14] = Long.toString(this.quoteValues[32] / 100L);
				this.cellColors[2][14] = this.cellColors[2][13];
				this.cellTexts[2][15] = Long.toString(this.quoteValues[35] / 100L);
				this.cellColors[2][15] = AppUtil.downColor;
				this.cellTexts[2][16] = Long.toString(this.quoteValues[36] / 100L);
				this.cellColors[2][16] = AppUtil.upColor;
				this.cellTexts[1][17] = AppUtil.formatPrice(this.quoteValues[25], false, true, this.decimalDigits, stockType);
				this.cellColors[1][17] = AppUtil.getPriceColor(this.quoteValues[25], base);
				this.cellTexts[2][17] = Long.toString(this.quoteValues[26] / 100L);
				this.cellColors[2][17] = -22016;
				this.cellTexts[1][18] = AppUtil.formatPrice(this.quoteValues[23], false, true, this.decimalDigits, stockType);
				this.cellColors[1][18] = AppUtil.getPriceColor(this.quoteValues[23], base);
				this.cellTexts[2][18] = Long.toString(this.quoteValues[24] / 100L);
				this.cellColors[2][18] = -22016;
				this.cellTexts[1][19] = AppUtil.formatPrice(this.quoteValues[17], false, true, this.decimalDigits, stockType);
				this.cellColors[1][19] = AppUtil.getPriceColor(this.quoteValues[17], base);
				this.cellTexts[2][19] = Long.toString(this.quoteValues[18] / 100L);
				this.cellColors[2][19] = -22016;
				this.cellTexts[1][20] = AppUtil.formatPrice(this.quoteValues[15], false, true, this.decimalDigits, stockType);
				this.cellColors[1][20] = AppUtil.getPriceColor(this.quoteValues[15], base);
				this.cellTexts[2][20] = Long.toString(this.quoteValues[16] / 100L);
				this.cellColors[2][20] = -22016;
				this.cellTexts[1][21] = AppUtil.formatPrice(this.quoteValues[13], false, true, this.decimalDigits, stockType);
				this.cellColors[1][21] = AppUtil.getPriceColor(this.quoteValues[13], base);
				this.cellTexts[2][21] = Long.toString(this.quoteValues[14] / 100L);
				this.cellColors[2][21] = -22016;
				this.cellTexts[1][22] = AppUtil.formatPrice(this.quoteValues[7], false, true, this.decimalDigits, stockType);
				this.cellColors[1][22] = AppUtil.getPriceColor(this.quoteValues[7], base);
				this.cellTexts[2][22] = Long.toString(this.quoteValues[8] / 100L);
				this.cellColors[2][22] = -22016;
				this.cellTexts[1][23] = AppUtil.formatPrice(this.quoteValues[9], false, true, this.decimalDigits, stockType);
				this.cellColors[1][23] = AppUtil.getPriceColor(this.quoteValues[9], base);
				this.cellTexts[2][23] = Long.toString(this.quoteValues[10] / 100L);
				this.cellColors[2][23] = -22016;
				this.cellTexts[1][24] = AppUtil.formatPrice(this.quoteValues[11], false, true, this.decimalDigits, stockType);
				this.cellColors[1][24] = AppUtil.getPriceColor(this.quoteValues[11], base);
				this.cellTexts[2][24] = Long.toString(this.quoteValues[12] / 100L);
				this.cellColors[2][24] = -22016;
				this.cellTexts[1][25] = AppUtil.formatPrice(this.quoteValues[19], false, true, this.decimalDigits, stockType);
				this.cellColors[1][25] = AppUtil.getPriceColor(this.quoteValues[19], base);
				this.cellTexts[2][25] = Long.toString(this.quoteValues[20] / 100L);
				this.cellColors[2][25] = -22016;
				this.cellTexts[1][26] = AppUtil.formatPrice(this.quoteValues[21], false, true, this.decimalDigits, stockType);
				this.cellColors[1][26] = AppUtil.getPriceColor(this.quoteValues[21], base);
				this.cellTexts[2][26] = Long.toString(this.quoteValues[22] / 100L);
				this.cellColors[2][26] = -22016;

				// Level two adds slots 27 to 36 from levelValues, taken in reverse pairs (price at
				// an even index, volume at the next), so its label set needs at least 37 entries.
				if(this.isLevelTwo) {
					this.cellTexts[1][27] = AppUtil.formatPrice(this.levelValues[18], false, true, this.decimalDigits, stockType);
					this.cellColors[1][27] = AppUtil.getPriceColor(this.levelValues[18], base);
					this.cellTexts[2][27] = Long.toString(this.levelValues[19] / 100L);
					this.cellColors[2][27] = -22016;
					this.cellTexts[1][28] = AppUtil.formatPrice(this.levelValues[16], false, true, this.decimalDigits, stockType);
					this.cellColors[1][28] = AppUtil.getPriceColor(this.levelValues[16], base);
					this.cellTexts[2][28] = Long.toString(this.levelValues[17] / 100L);
					this.cellColors[2][28] = -22016;
					this.cellTexts[1][29] = AppUtil.formatPrice(this.levelValues[14], false, true, this.decimalDigits, stockType);
					this.cellColors[1][29] = AppUtil.getPriceColor(this.levelValues[14], base);
					this.cellTexts[2][29] = Long.toString(this.levelValues[15] / 100L);
					this.cellColors[2][29] = -22016;
					this.cellTexts[1][30] = AppUtil.formatPrice(this.levelValues[12], false, true, this.decimalDigits, stockType);
					this.cellColors[1][30] = AppUtil.getPriceColor(this.levelValues[12], base);
					this.cellTexts[2][30] = Long.toString(this.levelValues[13] / 100L);
					this.cellColors[2][30] = -22016;
					this.cellTexts[1][31] = AppUtil.formatPrice(this.levelValues[10], false, true, this.decimalDigits, stockType);
					this.cellColors[1][31] = AppUtil.getPriceColor(this.levelValues[10], base);
					this.cellTexts[2][31] = Long.toString(this.levelValues[11] / 100L);
					this.cellColors[2][31] = -22016;
					this.cellTexts[1][32] = AppUtil.formatPrice(this.levelValues[8], false, true, this.decimalDigits, stockType);
					this.cellColors[1][32] = AppUtil.getPriceColor(this.levelValues[8], base);
					this.cellTexts[2][32] = Long.toString(this.levelValues[9] / 100L);
					this.cellColors[2][32] = -22016;
					this.cellTexts[1][33] = AppUtil.formatPrice(this.levelValues[6], false, true, this.decimalDigits, stockType);
					this.cellColors[1][33] = AppUtil.getPriceColor(this.levelValues[6], base);
					this.cellTexts[2][33] = Long.toString(this.levelValues[7] / 100L);
					this.cellColors[2][33] = -22016;
					this.cellTexts[1][34] = AppUtil.formatPrice(this.levelValues[4], false, true, this.decimalDigits, stockType);
					this.cellColors[1][34] = AppUtil.getPriceColor(this.levelValues[4], base);
					this.cellTexts[2][34] = Long.toString(this.levelValues[5] / 100L);
					this.cellColors[2][34] = -22016;
					this.cellTexts[1][35] = AppUtil.formatPrice(this.levelValues[2], false, true, this.decimalDigits, stockType);
					this.cellColors[1][35] = AppUtil.getPriceColor(this.levelValues[2], base);
					this.cellTexts[2][35] = Long.toString(this.levelValues[3] / 100L);
					this.cellColors[2][35] = -22016;
					this.cellTexts[1][36] = AppUtil.formatPrice(this.levelValues[0], false, true, this.decimalDigits, stockType);
					this.cellColors[1][36] = AppUtil.getPriceColor(this.levelValues[0], base);
					this.cellTexts[2][36] = Long.toString(this.levelValues[1] / 100L);
					this.cellColors[2][36] = -22016;
				}

				break;
			}
		}

		// The rest must run after the columns are filled: initModels sizes from the new label
		// count, then the page resets and the icon reloads for the current list state.
		this.visible = false;
		this.initModels();
		this.resetPage();
		this.loadIcon();
		// A pending form triggers onHide, which re-requests the quote when config is disabled.
		if(this.appContext.isPendingForm(this.pageInfo.columnIndex, this.pendingData)) {
			this.onHide();
		}
	}

	@Override
	public void onResume() {
	}

}
