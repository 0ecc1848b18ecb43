/*
 * Draws the quote header of one security and handles taps on it. onDataRefresh reads the shared
 * chartState and prepares the sector and favorite bitmaps. onDraw then draws one of two layouts: a
 * fund panel through drawFundInfo, or a stock panel with price, change, a sector block and the
 * price column from drawPriceColumn. Each draw records the favorite and sector touch rectangles.
 * onTouchEvent matches DOWN and UP against those rectangles to toggle a favorite or open the
 * sector page. A favorite change ends in requestQuery, whose request text comes from
 * encodeRequest.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.ChartState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.CanvasPainter;

public class FundDetailForm extends FormBase {
    /**
     * Sector icon bitmap, created square in onLayoutDone and possibly widened or squared in
     * onDataRefresh.
     */
    private BitmapHolder sectorCanvas;
    /**
     * Add or remove favorite bitmap. onDraw and drawFundInfo read its size without a null check,
     * so onDataRefresh must have built it first.
     */
    private BitmapHolder favoriteIcon;
    /**
     * Quote snapshot replaced from appContext.chartState on each onDataRefresh. Every draw and
     * every tap reads from it.
     */
    private ChartState fundData;
    /**
     * Set by requestQuery to 1 for a refresh query and 0 otherwise. encodeRequest passes it on to
     * buildRequest.
     */
    private int queryFlag;

    // 绘制区域：右边界
    private int rowRight = 0;
    // 绘制区域：左边界
    private int rowTop = 0;
    // 收藏按钮触摸区域
    private Bounds favoriteHitArea = null;
    // 板块区域触摸区域
    private Bounds sectorHitArea = null;
    // 收藏按钮是否被按下
    private boolean favoritePressed = false;
    // 板块区域是否被按下
    private boolean sectorPressed = false;
    // 文本颜色
    public int textColor = AppUtil.defaultTextColor;

    /**
     * onLayoutDone must run before onDataRefresh, because onDataRefresh measures and rescales the
     * sector bitmap that onLayoutDone creates.
     */
    public FundDetailForm(Activity context, View hostView, int initialState, Bounds initialBounds) {
        super(context, hostView, initialBounds, initialState, false);
        pageInfo.pageType = initialState;
        onLayoutDone();
        onDataRefresh();
    }

    /**
     * 绘制价格列（额、高、低、开、收、时）：右侧列。
     */
    private void drawPriceColumn(CanvasPainter canvas, int left, int right) {
        // With a model height of 90 each row is 30 tall, so the three rows are drawn at y 3, 33
        // and 63.
        int rowHeight = getModelHeight() / 3;// 每行高度

        // 计算标签宽度
        int labelWidth = canvas.getTextWidth("额：");
        // 成交额宽度
        int amountWidth = canvas.getTextWidth("额:" + this.fundData.getAmountValue());
        // 最高价宽度
        int highWidth = canvas.getTextWidth("高:" + this.fundData.getHighText());
        // Column one is as wide as the widest of its amount, high and low strings. Column two
        // likewise takes the widest of open, close and time.
        int col1Width = amountWidth >= highWidth ? amountWidth : highWidth;
        int lowWidth = canvas.getTextWidth("低:" + this.fundData.getLowText());
        if (col1Width < lowWidth) {
            col1Width = lowWidth;
        }
        // 开盘价宽度
        int openWidth = canvas.getTextWidth("开:" + this.fundData.getOpenText());
        int closeWidth = canvas.getTextWidth("收:" + this.fundData.getCloseText());
        if (openWidth < closeWidth) {
            openWidth = closeWidth;
        }
        // 时间宽度
        int timeWidth = canvas.getTextWidth("时:" + this.fundData.getTimeText());
        int col2Width = openWidth < timeWidth ? timeWidth : openWidth;
        // 列间距
        int columnGap = ((right - left) - col1Width) - col2Width;
        // The spare width is split into three equal gaps: before column one, between the columns,
        // and after column two. For left 200, right 500 and column widths 80 and 70, the spare is
        // 150 and each gap is 50. Column one then starts at 250 and column two at 380.
        int gap = columnGap / 3;

        int col1Left = left + gap;// 第一列：额、高、低
        // 绘制标签
        canvas.setColor(AppUtil.labelColor);
        canvas.drawText("额:", col1Left, 3);
        // 绘制数值
        canvas.setColor(this.fundData.getAmountColor());
        canvas.drawText(this.fundData.getAmountText(), col1Left + labelWidth, 3);

        int highRow = rowHeight + 3;
        canvas.setColor(AppUtil.labelColor);
        canvas.drawText("高:", col1Left, highRow);
        canvas.setColor(this.fundData.getHighColor());
        canvas.drawText(this.fundData.getHighText(), labelWidth + col1Left, highRow);

        int lowRow = (rowHeight * 2) + 3;
        canvas.setColor(AppUtil.labelColor);
        canvas.drawText("低:", col1Left, lowRow);
        canvas.setColor(this.fundData.getLowColor());
        canvas.drawText(this.fundData.getLowText(), labelWidth + col1Left, lowRow);

        int col2Left = col1Width + gap + col1Left;// 第二列：开、收、时
        // 绘制列2
        canvas.setColor(AppUtil.labelColor);
        canvas.drawText("开:", col2Left, 3);
        canvas.setColor(this.fundData.getOpenColor());
        canvas.drawText(this.fundData.getOpenText(), col2Left + labelWidth, 3);

        int closeRow = rowHeight + 3;
        canvas.setColor(AppUtil.labelColor);
        canvas.drawText("收:", col2Left, closeRow);
        canvas.setColor(this.fundData.getCloseColor());
        canvas.setColor(this.fundData.getPlainColor());
        canvas.drawText(this.fundData.getCloseText(), col2Left + labelWidth, closeRow);

        int timeRow = (rowHeight * 2) + 3;
        canvas.setColor(AppUtil.labelColor);
        canvas.drawText("时:", col2Left, timeRow);
        canvas.setColor(this.fundData.getPlainColor());
        canvas.drawText(this.fundData.getTimeText(), col2Left + labelWidth, timeRow);
    }

    /**
     * 绘制基金信息区域：货币基金显示万份收益和七日年化，其他基金显示净值和涨幅。
     */
    private void drawFundInfo(CanvasPainter canvas, int left, int right) {
        // 判断是否为货币基金
        boolean isStockType = appContext.isMoneyFund(FormBase.stockType);
        // 标签宽度（基金名称等）
        int labelWidth = canvas.getTextWidth("基金名称") + 6;
        // 数据行高
        int lineHeight = computeScreenWidth();
        // In both branches the name sits on the left half, with two label-value pairs placed half
        // a model height apart. Afterwards the favorite icon is drawn 6 pixels in from the right
        // edge and centered vertically. Its hit area runs from the icon's left edge to the right
        // edge, over the full height.
        if (isStockType) {
            // 货币基金：显示基金名称、万份收益和七日年化
            int midY = (getModelHeight() / 2) - (lineHeight / 2);
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("基金名称", 3, midY);
            canvas.setColor(-22016);
            // 基金名称过长时换行
            if (((int) measureTextWithSize(this.fundData.getStockName(), appContext.getNameTextSize())) > (getContentWidth() / 2) - (3 + labelWidth)) {
                int mid = this.fundData.getStockName().length() / 2;
                String[] arr = {this.fundData.getStockName().substring(0, mid), this.fundData.getStockName().substring(mid, this.fundData.getStockName().length())};
                canvas.drawText(arr[0], 3 + labelWidth, midY - (lineHeight / 2));
                canvas.drawText(arr[1], 3 + labelWidth, midY + (lineHeight / 2));
            } else {
                canvas.drawText(this.fundData.getStockName(), 3 + labelWidth, midY);
            }

            // 右侧区域：万份收益和七日年化
            int rightX = (getContentWidth() / 2) + 3;
            int componentHeight = (getModelHeight() / 2) - lineHeight;

            // 万份收益
            int moneyY = componentHeight / 2;
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("万份收益", rightX, moneyY);
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText(this.fundData.getIncomePerTenThousand(), rightX + labelWidth, moneyY);

            // 七日年化
            int yearlyY = moneyY + ((getModelHeight() - lineHeight) / 2);
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("七日年化", rightX, yearlyY);
            canvas.setColor(-22016);
            canvas.drawText(this.fundData.getSevenDayYield(), rightX + labelWidth, yearlyY);
        } else {
            // 其他基金：显示基金名称、净值和涨幅
            int midY = ((getModelHeight() / 2) - lineHeight) / 2;
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("基金名称", 3, midY);
            canvas.setColor(-22016);
            // 基金名称过长时换行
            if (((int) measureTextWithSize(this.fundData.getStockName(), appContext.getNameTextSize())) > (getContentWidth() / 2) - (3 + labelWidth)) {
                int mid = this.fundData.getStockName().length() / 2;
                String[] arr = {this.fundData.getStockName().substring(0, mid), this.fundData.getStockName().substring(mid, this.fundData.getStockName().length())};
                canvas.drawText(arr[0], 3 + labelWidth, midY - (lineHeight / 2));
                canvas.drawText(arr[1], 3 + labelWidth, midY + (lineHeight / 2));
            } else {
                canvas.drawText(this.fundData.getStockName(), 3 + labelWidth, midY);
            }

            // 基金净值
            int netWorthY = midY + ((getModelHeight() - lineHeight) / 2);
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("基金净值", 3, netWorthY);
            canvas.setColor(this.fundData.getPriceColor());
            canvas.drawText(this.fundData.getPriceText(), 3 + labelWidth, netWorthY);

            // 右侧区域：周涨幅和月涨幅
            int rightX = (getContentWidth() / 2) + 3;
            int monthY = ((getModelHeight() / 2) - lineHeight) / 2;

            // 周涨幅
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("周涨幅", rightX, monthY);
            canvas.setColor(this.fundData.getWeekChangeColor());
            // On this side values start three quarters of the label width past the label start,
            // closer than on the left.
            canvas.drawText(this.fundData.getWeekChangeText(), (labelWidth * 3) / 4 + rightX, monthY);

            // 月涨幅
            int monthYear = monthY + ((getModelHeight() - lineHeight) / 2);
            canvas.setColor(AppUtil.labelColor);
            canvas.drawText("月涨幅", rightX, monthYear);
            canvas.setColor(this.fundData.getMonthChangeColor());
            canvas.drawText(this.fundData.getMonthChangeText(), rightX + ((labelWidth * 3) / 4), monthYear);
        }
        // 绘制收藏图标（右侧）
        canvas.drawBitmapAligned(this.favoriteIcon,
                (getContentWidth() - 6) - this.favoriteIcon.getWidth(),
                (getModelHeight() / 2) - (this.favoriteIcon.getHeight() / 2),
                Paint.Align.LEFT);
        // 设置收藏按钮触摸区域
        favoriteHitArea = new Bounds((getContentWidth() - 6) - this.favoriteIcon.getWidth(), 0,
                getContentWidth(), getModelHeight());
    }

    /**
     * The request body is the trimmed stock code, a vertical bar, and the stock type. Before any
     * data exists these come from the static FormBase fields. Every action uses this format.
     */
    @Override
    public byte[] encodeRequest(LinkRequest linkRequest) {
        switch (linkRequest.action) {
            default:
                StringBuilder tmp = new StringBuilder((fundData == null ? FormBase.stockCode : fundData.getStockCode()).trim())
                        .append("|")
                        .append(fundData == null ? FormBase.stockType : fundData.getStockType());
                return appContext.buildRequest(linkRequest, tmp.toString(), this.queryFlag, 0);
        }
    }

    /**
     * Hands each response to appContext. Being synchronized on the form, it cannot run while
     * onDraw is drawing.
     */
    @Override
    public synchronized void onBlock(LinkRequest linkRequest) {
        switch (linkRequest.action) {
            default:
                appContext.handleResponse(linkRequest, this);
                return;
        }
    }

    @Override
    public void requestRefresh() {
        super.requestRefresh();
    }

    /**
     * The enabled flag is not consulted; any call redraws the page.
     */
    @Override
    public void onEnabled(boolean enabled) {
        refreshPage();
    }

    /**
     * Does nothing unless appContext.requestEnabled is set. Otherwise it records the refresh flag
     * for encodeRequest and sends a local request with action 55.
     */
    public void requestQuery(boolean isRefresh) {
        if (appContext.requestEnabled) {
            this.queryFlag = isRefresh ? 1 : 0;
            LinkRequest linkRequest = new LinkRequest(55, appContext.requestChannel, this);
            if (linkRequest != null) {
                linkRequest.isLocal = true;
                linkRequest.onSendDone();
            }
        }
    }

    /**
     * Funds go through drawFundInfo. Anything else gets the stock layout below, which also
     * rebuilds the favorite and sector hit areas that onTouchEvent consumes.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        // 设置画布
        this.painter.setCanvas(canvas);
        // rowTop first holds a 3-pixel margin and later becomes the left edge of the price column.
        // rowRight starts 3 pixels inside the right edge and shrinks by the sector width when that
        // block is drawn.
        rowTop = 3;
        rowRight = getContentWidth() - 3;
        // 应用文本样式
        applyCanvasStyle();
        this.painter.setColor(this.fundData.getPriceColor());

        if (appContext.isFund(FormBase.stockType)) {
            applyCanvasStyle();
            // 绘制基金信息
            drawFundInfo(this.painter, 0, 0);
        } else {
            // 绘制板块区域
            if (this.fundData.getSectorCode().length() > 3) {
                int sectorWidth = this.sectorCanvas.getWidth();
                // The sector block appears only for sector codes longer than three characters. It
                // takes the right strip, and its touch area runs from here to the right edge over
                // the full height.
                rowRight -= sectorWidth;// 从右侧留出板块区域
                int sectorHalfWidth = sectorWidth / 2;
                // 绘制板块图标
                this.painter.drawBitmapAligned(this.sectorCanvas,
                        rowRight,
                        (getModelHeight() - this.sectorCanvas.getHeight()) / 2,
                        Paint.Align.CENTER);
                // 设置板块触摸区域
                sectorHitArea = new Bounds(rowRight, 0, getContentWidth(), getModelHeight());
                // 绘制标题
                this.painter.swapTextSize(appContext.getTextSize());
                this.painter.setColor(textColor);
                // 标题过长时居右显示，否则居中
                if (this.painter.measureText(this.fundData.getSectorName(), appContext.getTextSize())
                        > this.painter.measureText("板块指数", appContext.getTextSize())) {
                    // A name measured wider than the default title is right-aligned to the strip's
                    // end so it grows leftward. A shorter one is centered on the strip.
                    this.painter.drawTextAligned(this.fundData.getSectorName(),
                            rowRight + sectorHalfWidth + sectorHalfWidth,
                            ((getModelHeight() / 2) - 3) - (CanvasPainter.getDefaultCharHeight() / 2),
                            Paint.Align.RIGHT);
                } else {
                    this.painter.drawTextAligned(this.fundData.getSectorName(),
                            rowRight + sectorHalfWidth,
                            ((getModelHeight() / 2) - 3) - (CanvasPainter.getDefaultCharHeight() / 2),
                            Paint.Align.CENTER);
                }
                // 绘制涨跌幅
                this.painter.setColor(this.fundData.getSectorChangeColor());
                this.painter.drawTextAligned(this.fundData.getSectorChangeText(),
                        sectorHalfWidth + rowRight,
                        (getModelHeight() / 2) + 3 + CanvasPainter.getDefaultCharHeight(),
                        Paint.Align.CENTER);
            } else {
                // Clearing the area stops an old sector rectangle from catching taps when no
                // sector is drawn.
                sectorHitArea = null;
            }
            // 设置线宽和字号
            this.painter.swapStrokeWidth(2.0f);
            // The price is drawn at twice the normal text size, with its baseline one default
            // character height plus 3 from the top.
            this.painter.swapTextSize(appContext.getTextSize() * 2);
            int topLine = CanvasPainter.getDefaultCharHeight() + 3;
            // 设置价格文本颜色
            this.painter.setColor(this.fundData.getPriceColor());
            // 绘制价格
            this.painter.drawTextAligned(this.fundData.getPriceText(),
                    3,
                    topLine,
                    Paint.Align.LEFT);
            // The favorite icon starts where the price plus one space ends. If that measures 90,
            // the icon sits at x 90 and its touch area spans x 87 to the icon width plus 93, and y
            // 3 to the icon height plus 6.
            int rightAmount = (int) this.painter.measureText(new StringBuilder(String.valueOf(this.fundData.getPriceText())).append(" ").toString(), appContext.getTextSize() * 2);
            // 绘制收藏图标
            this.painter.drawBitmapAligned(this.favoriteIcon,
                    rightAmount,
                    (topLine / 2) - (this.favoriteIcon.getHeight() / 2) + 9,
                    Paint.Align.LEFT);
            // 设置收藏按钮触摸区域
            this.favoriteHitArea = new Bounds(rightAmount - 3,
                    3,
                    this.favoriteIcon.getWidth() + rightAmount + 3,
                    this.favoriteIcon.getHeight() + 3 + 3);
            int totalAmount = this.favoriteIcon.getWidth() + rightAmount;
            // 切换字号
            applyCanvasStyle();
            // The change and change-rate texts share the bottom line, one default character height
            // plus 3 above the model's bottom.
            int bottomY = getModelHeight() - (CanvasPainter.getDefaultCharHeight() + 3);
            this.painter.setColor(this.fundData.getChangeColor());
            // 左下角第一项文本
            this.painter.drawTextAligned(this.fundData.getChangeText(),
                    3,
                    bottomY,
                    Paint.Align.LEFT);
            int lunarDataWidth = CanvasPainter.measureWidth(new StringBuilder(String.valueOf(this.fundData.getChangeText())).append(this.fundData.getChangeRateText()).append("  ").toString(), appContext.getTextSize());
            // 计算结束位置
            int lastPosition = totalAmount >= lunarDataWidth ? totalAmount : lunarDataWidth;
            // The rate text is placed so it ends at lastPosition, the larger of the top run's end
            // and the bottom run's width. With 114 and 100 it ends at 114, and that same x becomes
            // the left edge passed to drawPriceColumn.
            this.painter.setColor(this.fundData.getChangeRateColor());
            // 第二项文本右对齐到结束位置
            this.painter.drawTextAligned(this.fundData.getChangeRateText(),
                    lastPosition - this.painter.getTextWidth(this.fundData.getChangeRateText()),
                    bottomY,
                    Paint.Align.LEFT);
            // 保存结束位置
            rowTop = lastPosition;
            // 绘制价格列
            drawPriceColumn(this.painter, rowTop, rowRight);
            // 按收藏、板块等区域位置显示指示标记
            if (sectorHitArea != null && favoriteHitArea != null && appContext.indicatorFlags[1]) {
                // The indicator marks are drawn only when both hit areas exist and the second
                // indicator flag is set. The last two entries are computed from screen size, title
                // height and the main frame's extra height.
                Bounds[] indicatorBounds = new Bounds[4];
                indicatorBounds[0] = favoriteHitArea;
                // Entries 0 and 1 are the hit area objects themselves, so these edge shifts also
                // enlarge the live touch areas until the next draw creates new ones.
                indicatorBounds[0].left -= favoriteIcon.getWidth();
                indicatorBounds[1] = sectorHitArea;
                indicatorBounds[1].right += sectorCanvas.getHeight() / 2;
                indicatorBounds[2] = new Bounds(appContext.screenWidth / 2, StockQuoteForm.titleHeight + 10, 0, 0);
                applyCanvasStyle();
                indicatorBounds[3] = new Bounds(((int) measureText(this.fundData.getPriceText())) + 30, StockQuoteForm.titleHeight + (appContext.screenHeight - StockQuoteForm.titleHeight - appContext.getMainFrame(this.hostView).extraHeight.getHeight()) / 3, 0, 0);
                indicatorBounds[3].right -= 10;
                appContext.showIndicators(1, indicatorBounds, this.hostView);
                appContext.setIndicatorShown(pageInfo.pageType, 1);
            }
        }
    }

    /**
     * 触摸事件处理：根据触摸坐标判断是否点击了收藏按钮或板块区域，
     * 并在 ACTION_UP 时执行相应的操作（添加/删除收藏、跳转到板块详情页）。
     *
     * @param motionEvent 触摸事件
     * @return 事件处理结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 触摸点坐标
        int touchX = (int) motionEvent.getX();
        int touchY = (int) motionEvent.getY();
        // Only DOWN (0) and UP (1) change state. Other actions go straight to the base handler.
        switch (motionEvent.getAction()) {
            case 0:// ACTION_DOWN：记录触摸点是否落在特定区域
                // When both areas contain the point, the favorite area wins. A DOWN outside both
                // clears both pressed flags.
                if (favoriteHitArea == null || !favoriteHitArea.contains(touchX, touchY)) {
                    if (sectorHitArea != null && sectorHitArea.contains(touchX, touchY)) {
                        favoritePressed = false;
                        sectorPressed = true;
                        break;
                    } else {
                        favoritePressed = false;
                        sectorPressed = false;
                        break;
                    }
                } else {
                    sectorPressed = false;
                    favoritePressed = true;
                    break;
                }

            // An action runs only if UP lands in the same area whose flag was set on DOWN. Every
            // UP path leaves both flags false, so a later UP without a new DOWN does nothing.
            case 1:// ACTION_UP：若在之前落点的同一区域抬起，则执行对应操作
                if (favoriteHitArea == null || !favoriteHitArea.contains(touchX, touchY)) {
                    if (sectorHitArea != null && sectorHitArea.contains(touchX, touchY)) {
                        favoritePressed = false;
                        if (sectorPressed) {
                            sectorPressed = false;
                            String sectorCode = this.fundData.getSectorCode();
                            String sectorName = this.fundData.getSectorName();
                            // 板块代码非空时跳转到板块详情页
                            if (!AppUtil.isEmpty(sectorCode)) {
                                // The sector becomes the current security, with type 0, before the
                                // parameters are stored and page 1505 is opened.
                                stockCode = sectorCode;
                                stockName = sectorName;
                                stockType = 0;
                                // 设置参数并导航到板块详情页
                                AppUtil.setParam("PARAM_TITLE", stockName);
                                AppUtil.setParam("PARAM_HQMENUACTION", "20199");
                                AppUtil.setParam("PARAM_INFOSTRING", stockCode);
                                AppUtil.setParam("PARAM_MENU_PAGETYPE", "");
                                appContext.getMainFrame(this.hostView).getPageController((View) null)
                                        .openPage(1505, false);
                            }
                        }
                    } else {
                        favoritePressed = false;
                        sectorPressed = false;
                    }
                } else {
                    sectorPressed = false;
                    if (favoritePressed) {
                        favoritePressed = false;
                        // 检查当前股票代码是否有效
                        if (AppUtil.isValidCode(this.fundData.getStockCode().trim())) {
                            // 创建匹配键对象
                            MatchKey matchKey = new MatchKey(this.fundData.getStockName(), this.fundData.getStockCode(), this.fundData.getStockType());
                            // When the app-wide sync option is on, favorites are synced before the
                            // membership check.
                            if (AppUtil.isTrue(AppState.getInstance().favoriteSyncOption)) {
                                appContext.syncFavorites();
                            }
                            // 按当前是否已收藏，添加或删除收藏
                            boolean success = appContext.isRecordValid(matchKey);
                            // The membership value from before the update is also what
                            // requestQuery receives. So queryFlag becomes 1 when the code was
                            // already a favorite.
                            appContext.updateFavorite(success, matchKey);
                            // 刷新数据
                            onDataRefresh();
                            // onDataRefresh runs first so the favorite icon matches the new state
                            // before the page is redrawn.
                            requestRefresh();
                            requestQuery(success);
                            // 刷新页面
                            onEnabled(true);
                            break;
                        }
                    }
                }
                break;
        }
        // The event is always passed on to the base class, and its result is returned.
        return super.onTouchEvent(motionEvent);
    }

        public void onLayoutDone() {
        // The sector bitmap is square, with a side of model height minus 6; a model height of 46
        // gives 40 by 40.
        int modelHeight = getModelHeight() - 6;
        // 板块图标
        this.sectorCanvas = new BitmapHolder(AppState.getInstance().activity,
                AppUtil.getDrawableId(getContext(), "tzt_industry"),
                modelHeight,
                modelHeight);
    }

    @Override
    public void onDataRefresh() {
        // 获取基金数据
        this.fundData = appContext.chartState;
        // 计算板块图标尺寸（适应标题文本长度和图标实际尺寸)
        int s1 = (int) ((this.painter.measureText("板块指数", appContext.getTextSize()) + 6.0f) + 0.5d);
        // The needed width is the title's measured width plus 6, rounded. A title 56 wide needs
        // 62.
        int s2 = (int) ((this.painter.measureText("板块指数", appContext.getTextSize()) + 6.0f) + 0.5d);
        if (s1 < s2) {
            s1 = s2;
        }
        // A 40 by 40 icon needing width 62 becomes 62 by 40. An icon wider than tall is squared
        // back to its height when the needed width fits under that height.
        if (s1 > this.sectorCanvas.getWidth()) {
            // 标题宽度超出当前图标宽度，按新宽度、保持原高缩放
            this.sectorCanvas.scaleTo(s1, this.sectorCanvas.getHeight());
        } else {
            if (this.sectorCanvas.getHeight() < this.sectorCanvas.getWidth() && s1 < this.sectorCanvas.getHeight()) {
                this.sectorCanvas.scaleTo(this.sectorCanvas.getHeight(), this.sectorCanvas.getHeight());
            }
        }
        // 资源ID，-1表示无需更换图标
        int resId = -1;
        // 检查是否需要切换加/删自选图标
        if (!AppUtil.isEmpty(this.fundData.getStockCode())
                || this.fundData.getStockType() != -1
                || this.favoriteIcon == null) {
            // 检查当前股票是否已收藏
            if (appContext.isRecordValid(new MatchKey(this.fundData.getStockCode(), this.fundData.getStockType()))) {
                // 已收藏，显示删除自选图标
                resId = AppUtil.getDrawableId(getContext(), "tzt_padquerydelstock");
            } else {
                // 未收藏，显示添加自选图标
                resId = AppUtil.getDrawableId(getContext(), "tzt_padqueryaddstock");
            }
        }
        // A new favorite bitmap is built unless the code is empty, the type is -1 and an icon
        // already exists. Its side is half the model height minus 6, so a height of 60 gives 24.
        if (resId != -1) {
            // 创建新的收藏图标，边长为模型高度的一半减6
            this.favoriteIcon = new BitmapHolder(
                    AppState.getInstance().activity,
                    resId,
                    (getModelHeight() / 2) - 6,
                    (getModelHeight() / 2) - 6
            );
        }
    }
}
