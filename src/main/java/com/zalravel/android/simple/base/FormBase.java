/*
 * Provides a common base View for data pages. It holds the selected stock in static fields, draws
 * through one CanvasPainter, and posts numbered messages to a PageHandler: 0 redraw, 5 load, 6 and
 * 7 loading on and off, 8 dialog, 9 page, 10 and 16 data, 4 from onBack. The values for those
 * messages go into fields such as pendingText, pendingCode and pendingData before the message is
 * sent. Touch events record the deltas that updateFling and scrollTo use to keep scrolling between
 * zero and contentBounds minus viewBounds. Constructors set pageModel before initModels and
 * initLayout derive bounds and row metrics from it.
 */
package com.zalravel.android.simple.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zalravel.android.simple.app.ActionTask;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageStack;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.layout.HqMenuView;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.MyLog;
import com.zalravel.android.simple.ui.ContentView;
import com.zalravel.android.simple.ui.ExpandListener;
import com.zalravel.android.simple.ui.HeaderView;

import java.util.Random;
import java.util.Vector;

public class FormBase extends View implements TrendBase
{
	/**
	 * Holds CanvasPainter's default character height, as set by initLayout; it is static, so every
	 * form shares the last value written.
	 */
	private static int screenWidth;
	/**
	 * The current stock is static, so every form reads and writes the same code, name and type
	 * through setStockInfo.
	 */
	public static int stockType;
	public static String stockCode = "1A0001";
	public static String stockName = "\u4e0a\u8bc1\u6307\u6570";

	/**
	 * These fields hold the arguments of the latest sendText, setPendingPage, showData or
	 * updateData call until the handler gets the matching message; a later call overwrites an
	 * earlier one.
	 */
	public String pendingText;
	public boolean pendingFlag;
	public int pendingCode;
	public LinkRequest pendingData;
	protected ExpandListener titleBar;
	protected ContentView contentView;
	private int cellSize;
	private int columnCount;
	public ConfirmDialog pendingRequest;
	/**
	 * Only one refresh task per form; startRefreshTimer cancels the old one before scheduling a
	 * new one.
	 */
	public ActionTask refreshTimer;
	/**
	 * Both start as the same object as pageModel (see initModels), so the scroll range
	 * contentBounds minus viewBounds is zero until a subclass assigns one of them.
	 */
	public Bounds contentBounds;
	public Bounds viewBounds;
	public String[][] rows;
	/**
	 * The press time and point are set on ACTION_DOWN; updateFling measures from touchDownTime to
	 * tell a quick flick from a slow drag.
	 */
	public long touchDownTime;
	public int touchDownX;
	public int touchDownY;
	/**
	 * Each delta is press point minus current point, so it is positive when the finger moves up or
	 * left.
	 */
	public int deltaX;
	public int deltaY;
	public boolean animating;
	public boolean loading;
	public AppState appContext = AppState.getInstance();
	public final int minDrag = 5;
	public SessionState pageInfo = new SessionState();
	public CanvasPainter painter = new CanvasPainter();
	/**
	 * 0 disables the scroll clamping; 1 scrolls vertically and 2 horizontally, in updateFling,
	 * scrollTo and goToAdjacentPage.
	 */
	public int scrollMode = 0;
	public boolean enabled = false;
	private int sideOffset = 0;
	/**
	 * Field initializers run in declaration order, so appContext above is already set when this
	 * converts 2 dp to pixels.
	 */
	public final int dividerHeight = appContext.dpToPx(2);
	public int selectedIndex = 0;
	protected boolean pendingBlock = false;
	protected int lastKey = 0;
	/**
	 * The handler is created by a field initializer, so it exists before the constructor body
	 * calls initModels, which sends the first load message.
	 */
	private Handler handler = new PageHandler(this);
	public View hostView;
	public Scroller scroller;
	public FormBase self;
	public Bounds pageModel;
	public boolean active;
	public boolean visible;

	public FormBase(Activity context, View host, Bounds bounds,
			int page, boolean opaque)
	{
		super(context);
		pageInfo.columnIndex = page;
		hostView = host;
		scroller = new Scroller(getContext());
		self = this;
		// In localMode a new Bounds object is built from the argument; otherwise the caller's
		// object is shared as pageModel.
		if (AppState.config.localMode)
			pageModel = new Bounds(bounds);
		else
			pageModel = bounds;
		active = false;
		visible = true;
		setBackgroundColor(AppUtil.backgroundColor);
		// The order matters: initModels needs pageModel, and initLayout reads pageModel's height
		// for columnCount.
		initModels();
		initLayout();
	}

	/**
	 * Only the View superclass is set up here; scroller, pageModel, the bounds and the row metrics
	 * keep their defaults.
	 */
	public FormBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FormBase(Context context, View host,
			Bounds bounds, boolean showButton)
	{
		super(context);
		setWillNotDraw(false);
		hostView = host;
		scroller = new Scroller(getContext());
		self = this;
		if (AppState.config.localMode)
			pageModel = new Bounds(bounds);
		else
			pageModel = bounds;
		active = false;
		visible = true;
		setBackgroundColor(AppUtil.backgroundColor);
		initModels();
		initLayout();
	}

	/**
	 * A blank code keeps the previous code and name. A new code with an empty name clears the old
	 * name. A non-empty name is always stored trimmed, and type is always stored. For example, ("
	 * 600000 ", "", 1) gives stockCode "600000", stockName "" and stockType 1. code must not be
	 * null, because it is trimmed first.
	 */
	public static void setStockInfo(String code, String name, int type)
	{
		if (!AppUtil.isEmpty(code.trim()))
		{
			stockCode = code.trim();
			if (AppUtil.isEmpty(name))
			{
				stockName = "";
			}
		}

		if (!AppUtil.isEmpty(name))
			stockName = name.trim();

		stockType = type;
	}

	/**
	 * Returns the painter's default character height; initLayout keeps it in screenWidth, which
	 * cellSize and getCenterX add in.
	 */
	public static int computeScreenWidth()
	{
		return CanvasPainter.getDefaultCharHeight();
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	/**
	 * Example: cellSize 60, screenWidth 20 and dividerHeight 4 give (60 + 20) / 2 - 4 = 36.
	 */
	public int getCenterX()
	{
		return (getCellSize() + FormBase.getScreenWidth()) / 2 - dividerHeight;
	}

	public int getModelHeight()
	{
		return pageModel.getHeight();
	}

	public int getCellSize()
	{
		return cellSize;
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public int getContentWidth()
	{
		return pageModel.getWidth() - sideOffset;
	}

	/**
	 * Turns the last gesture into a key action: in vertical mode a downward finger move (deltaY <
	 * 0) sends 1100 and any other move sends 1101; horizontal mode sends 21 or 22 by the sign of
	 * deltaX.
	 */
	public void goToAdjacentPage()
	{
		if (scrollMode == 1)
		{
			onKeyAction(deltaY < 0 ? 1100 : 1101);
		}
		else if (scrollMode == 2)
		{
			onKeyAction(deltaX < 0 ? 21 : 22);
		}
	}

	/**
	 * The threshold 5 is the same value as minDrag.
	 */
	public boolean isVerticalDragging()
	{
		return (Math.abs(deltaY) > 5);
	}

	public boolean isHorizontalDragging()
	{
		return (Math.abs(deltaX) > 5);
	}

	/**
	 * An exception from onRefresh is logged, and loading is still cleared and a redraw still
	 * requested, so the form does not stay in the loading state.
	 */
	public void refreshPage()
	{
		try
		{
			onRefresh();
		}
		catch (Exception e)
		{
			MyLog.log("error", MyLog.stackTrace(e));
		}
		loading = false;
		requestRefresh();
	}

	/**
	 * With config.enabled, the stock is published as parameters before the page is queued, and
	 * isNetworkCode chooses between page 1601 and 1600. Otherwise the host group selects the item
	 * by stockType.
	 */
	public void openStockDetail()
	{
		if (AppState.config.enabled)
		{
			AppUtil.setParam("PARAM_STOCKCODE", stockCode);
			AppUtil.setParam("PARAM_STOCKTYPE", "" + stockType);
			AppUtil.setParam("PARAM_STOCKNAME", stockName);

			if (appContext.isNetworkCode(stockType))
			{
				setPendingPage(1601, true);
			}
			else
			{
				setPendingPage(1600, true);
			}
		}
		else
		{
			appContext.selectItem(stockType,
					appContext.unwrapGroup(hostView));
		}
	}

	/**
	 * Points both bounds at pageModel and then posts message 5, which the handler gets after the
	 * constructor has returned.
	 */
	public void initModels()
	{
		contentBounds = pageModel;
		viewBounds = pageModel;
		requestLoad();
	}

	public void onReady()
	{

	}

	/**
	 * A null string measures 0; the text size is appContext's column width.
	 */
	public float measureText(String string)
	{
		return string == null ? 0 : painter.measureText(string, appContext.getColumnWidth());
	}

	public int rgb(int red, int green, int blue)
	{
		return Color.rgb(red, green, blue);
	}

	/**
	 * Returns the given name when no match is found. In localMode the setting's first four
	 * characters are dropped before it is parsed into rows of [name, code], and the first row
	 * whose code column equals code wins. Each parsed row needs at least two columns.
	 */
	public String findNameByCode(int code, String name)
	{
		int i = 0;
		if (AppState.config.localMode)
		{
			String setting = AppState.getSystemSettings().lookupSetting(
					AppState.getSystemSettings().getKey(code), 2);
			if (!AppUtil.isEmpty(setting))
			{
				String[][] table = AppUtil.parseTable(setting.substring(4));
				int size = table.length;
				if (size > 0)
				{
					for (int j = 0; j < size; j++)
					{
						if (table[j][1].equals(code + ""))
						{
							name = table[j][0];
							return name;
						}
					}
					return name;
				}
			}
		}
		else
		{
			// Outside localMode, the names come from the pad group's menu page; the phone group has none.
			PadViewGroup padViewGroup = appContext.unwrapGroup(hostView) instanceof PadViewGroup ? (PadViewGroup) appContext.unwrapGroup(hostView) : null;
			// This branch matches column 3 of the menu rows against this form's
			// pageInfo.columnIndex, not the code argument, and returns column 2 of the first
			// match.
			if (padViewGroup != null && padViewGroup.page instanceof HqMenuView)
			{
				int n = ((HqMenuView) padViewGroup.page).formInfo.rows.length;
				for (; i < n; i++)
				{
					if (((HqMenuView) padViewGroup.page).formInfo.rows[i][3].equals("" + pageInfo.columnIndex))
					{
						name = ((HqMenuView) padViewGroup.page).formInfo.rows[i][2];
						return name;
					}
				}
				return name;
			}
		}

		return name;
	}

	/**
	 * Message 5 asks the handler to load; requestRedraw also goes through here.
	 */
	public void requestLoad()
	{
		handler.sendMessage(Message.obtain(handler, 5));
	}

	public void startScroll(int curX, int curY, int dx, int dy,
			int delayTime)
	{
		scroller.startScroll(curX, curY, dx, dy, delayTime);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onResultText(int nRequestCode, int resultCode, String data)
	{

	}

	@Override
	public void onItemSelected(int code, String msgStr, int arg)
	{

	}

	/**
	 * A blank message drops the request unless code is 929. For example, (100, "t", "  ", 3)
	 * returns without touching pendingRequest.
	 */
	@Override
	public void postRequest(int code, String text1, String text2, int flags)
	{
		if ((code != 929)
				&& (AppUtil.isEmpty(text2) || AppUtil.isEmpty(text2
						.trim())))
		{
			return;
		}
		pendingRequest = new ConfirmDialog();
		pendingRequest.code = code;
		pendingRequest.title = text1;
		pendingRequest.message = text2;
		pendingRequest.mode = flags;

		// A request with code 0 or below is kept in pendingRequest, but no message 8 is sent for
		// it.
		if (pendingRequest.code > 0)
		{
			handler.sendMessage(Message.obtain(handler, 8));
		}
	}

	/**
	 * loading is set and the refresh timer cancelled before onLeave, so no timer refresh runs
	 * while the page changes. The last openPage argument is false only for code 1004 when the
	 * stock type is a network code.
	 */
	public void gotoPage(int code, String param, boolean flag)
	{
		loading = true;
		cancelRefreshTimer();
		onLeave();
		appContext.openPage(this, hostView, pageInfo, pageModel, code, param, flag,
				code != 1004 || !appContext.isNetworkCode(stockType));
	}

	/**
	 * With config.padding 1602 the refresh timer stops first. The handler gets the code and flag
	 * through pendingCode and pendingFlag, and message 9 follows them.
	 */
	@Override
	public void setPendingPage(int code, boolean b)
	{
		if (AppState.config.padding == 1602)
		{
			cancelRefreshTimer();
		}
		pendingCode = code;
		pendingFlag = b;
		handler.sendMessage(Message.obtain(handler, 9));
	}

	/**
	 * The action is recorded before dispatch. The cell's textSize selects the action: some values
	 * map to key actions, some to host view actions, and all others open the page with that
	 * number.
	 */
	@Override
	public void handleAction(TextCell targetCell)
	{
		appContext.recordAction(targetCell.textSize);
		switch (targetCell.textSize)
		{
		case 1000:
		{
			cancelRefreshTimer();
			PageStack pageStack = appContext.unwrapGroup(hostView).dispatcher;
			pageStack.push(pageStack.current(), "" + targetCell.textSize, true);
			break;
		}
		case 1012:
			AppUtil.setParam("PARAM_TITLE", "");
			setPendingPage(targetCell.textSize, true);
			break;
		case 1100:
			onKeyAction(1100);
			break;
		case 1101:
			onKeyAction(1101);
			break;
		case 1104:
			onKeyAction(23);
			break;
		case 1105:
			onKeyAction(4);
			break;
		case 1106:
			onSettingsPressed();
			break;
		case 1108:
			onEnabled(false);
			break;
		// When padding is not 2800 or no trade login is active, this case falls through into
		// default and opens page 1287 like any other code.
		case 1287:
			if (AppState.config.padding == 2800 && AppState.tradeLoggedIn)
			{
				appContext.onViewAction(hostView, 1287);
				break;
			}
		// default stands in the middle of the switch, but Java still matches the later cases by
		// value first.
		default:
			setPendingPage(targetCell.textSize, true);
			break;
		case 1514:
			appContext.onViewAction(hostView, -1);
			break;
		case 2103:
		case 2151:
			AppState.setLinkedStock(stockCode);
			setPendingPage(targetCell.textSize, true);
			break;
		}
	}

	@Override
	public void onBoundsText(Bounds bounds, String text)
	{

	}

	/**
	 * The host group's timer is started if it has none, or purged otherwise. Nothing is scheduled
	 * when the view has no group.
	 */
	@Override
	public void startRefreshTimer(TrendBase listener, int seconds)
	{
		if (this.refreshTimer != null)
		{
			cancelRefreshTimer();
		}
		if (appContext.unwrapGroup(this.hostView) != null)
		{
			if (appContext.unwrapGroup(this.hostView).timer == null)
			{
				appContext.unwrapGroup(this.hostView).startTimer();
			}
			else
			{
				appContext.unwrapGroup(this.hostView).timer.purge();
			}
			this.refreshTimer = new ActionTask(listener, 0, 0);
			// Example: seconds 5 gives a period of 5000 ms and a first delay of 1000 to 8999 ms.
			// With seconds 2 and an offset of -3500, the sum -1500 is raised to 0, so the task
			// runs at once.
			long period = seconds * 1000;
			// first run is shifted by a random offset in [-4000, 4000) ms
			int offset = new Random().nextInt(8000) - 4000;
			try
			{
				// If schedule throws, the trace is printed, and refreshTimer still refers to the
				// unscheduled task until cancelRefreshTimer clears it.
				appContext.unwrapGroup(this.hostView).timer.schedule(this.refreshTimer, Math.max(0, offset + period), period);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills from x to the right edge of pageModel and from y + 1 down to contentBounds' height.
	 */
	public void drawItem(CanvasPainter painter, int x, int y)
	{
		painter.setColor(AppState.config.localMode ? 0xff2B2B2B : AppUtil.listBackgroundColor);
		painter.fillRectSize(x, y + 1, pageModel.getWidth() - x,
				contentBounds.height() - 1 - y);
	}

	/**
	 * The color is set before resetCanvas because resetCanvas changes only the stroke and the
	 * anti-aliasing. The line is drawn thin and hard-edged, and the text style is restored
	 * afterwards.
	 */
	public void drawBackground(CanvasPainter painter, int y, int startX, int endX)
	{
		painter.setColor(AppUtil.lineColor);
		resetCanvas();
		painter.drawLine(startX, y, endX, y);
		applyCanvasStyle();
	}

	/**
	 * Draws only when config.padding is 1602; the rectangle is drawn one pixel above y.
	 */
	public void drawHighlight(CanvasPainter canvas, int x, int y, int width, int height, int color)
	{
		if (AppState.config.padding == 1602)
		{
			resetCanvas();
			canvas.setColor(color);
			canvas.fillRectSize(x, y - 1, width, height);
			applyCanvasStyle();
		}
	}

	/**
	 * Unlike drawBackground, this does not call applyCanvasStyle at the end, so the painter stays
	 * at stroke 0 without anti-aliasing.
	 */
	public void drawLine(CanvasPainter painter, Bounds bounds, int fillColor, int borderColor)
	{
		resetCanvas();
		painter.setColor(fillColor);
		painter.fillBox(bounds, 191);
		painter.setColor(borderColor);
		painter.drawRoundBox(bounds);
	}

	/**
	 * message is used directly as the handler's message code, and pendingText carries the text.
	 */
	public void sendText(String text, int message)
	{
		this.pendingText = text;
		handler.sendMessage(Message.obtain(handler, message));
	}

	/**
	 * A loading form is switched off first through onStatus with id 100. A message is passed on
	 * only when arg is not -1, msgStr is non-empty and the request is not cancelled; data must be
	 * non-null then. A negative errorNo becomes a dialog, and any other value becomes text under
	 * code arg.
	 */
	@Override
	public void onDataChanged(String msgStr, int arg, LinkRequest data)
	{
		if (loading)
		{
			onStatus(false, true, 100);
		}
		if (arg != -1 && !AppUtil.isEmpty(msgStr) && !data.cancelled)
		{
			if (data.errorNo < 0)
			{
				postRequest(pageInfo.columnIndex, "", msgStr, 3);
			}
			else
			{
				sendText(msgStr, arg);
			}
		}
	}

	public void openUrl(String url, String formType, String preCommands)
	{
		if ((hostView != null)
				&& (appContext.canOpenPage(pageInfo.columnIndex, (LinkRequest) null)))
		{
			// appendStockName is applied only when padding is 2800, the page number is at least
			// 2101 and not 4020, and an account host is set.
			String target = AppState.config.padding == 2800 && pageInfo.columnIndex >= 2101
					&& pageInfo.columnIndex != 4020 && AppState.accountHost != null
					? appContext.appendStockName(url) : url;
			appContext.sendMessage(hostView, target,
					formType, preCommands, this);
		}
	}

	/**
	 * Message 6 turns the loading state on and 7 turns it off; the field is set before posting.
	 */
	public void sendLoadingState(boolean load)
	{
		int message = load ? 6 : 7;
		loading = load;
		handler.sendMessage(Message.obtain(handler, message));
	}

	/**
	 * Only progress ids 0 (start) and 100 (done) have an effect; any other id is ignored.
	 */
	@Override
	public void onStatus(boolean showingProgress, boolean showingError,
			int progressId)
	{
		if (progressId == 0)
		{
			sendLoadingState(true);
		}
		else if (progressId == 100)
		{
			loading = false;
			sendLoadingState(false);
		}
	}

	// expands packed 3-3-2 bit RGB palette entries to full colors
	public void setColors(int colors[])
	{
		if (colors == null)
			return;
		pageInfo.widths = new int[colors.length];
		for (int i = 0; i < colors.length; i++)
		{
			int c = colors[i];
			int r = 0, g = 0, b = 0;
			// Each 3-bit channel v becomes (v * 8 + v) * 4 = 36v, so 7 gives 252. Example: 0xE0
			// has red bits 7 and the other bits 0, so it gives rgb(252, 0, 0).
			r = ((c >> 5) % 8 << 3) + (c >> 5) % 8;
			r = r * 4;
			g = ((c >> 2) % 8 << 3) + (c >> 2) % 8;
			g = g * 4;
			// The 2-bit blue v becomes (16v + 4v + v) * 4 = 84v, so 3 also reaches 252.
			b = (c % 4 << 4) + (c % 4 << 2) + c % 4;
			b = b * 4;
			pageInfo.widths[i] = rgb(r, g, b);
		}
	}

	/**
	 * The target is the host's current page: through the parent group for a MyScrollView, the
	 * current view for a PhoneViewGroup, and otherwise the host itself. This form's rows field is
	 * passed on, not the argument.
	 */
	public void refreshRows(String[][] rows)
	{
		if (appContext.canOpenPage(pageInfo.columnIndex, (LinkRequest) null) && !appContext.refreshLocked
				&& !AppState.config.isSuspended() && AppState.config.localMode && hostView != null
				&& appContext.canOpenPage(pageInfo.columnIndex, (LinkRequest) null))
		{
			FormBase page;
			if (hostView instanceof MyScrollView)
			{
				page = (FormBase) ((MyScrollView) hostView).parentGroup.currentView;
			}
			else if (hostView instanceof PhoneViewGroup)
			{
				page = (FormBase) ((PhoneViewGroup) hostView).currentView;
			}
			else
			{
				page = (FormBase) hostView;
			}
			if (page != null)
			{
				page.refreshRows(this.rows);
			}
		}
	}

	@Override
	public boolean onKeyAction(int keyCode)
	{
		return true;
	}

	@Override
	public byte[] encodeRequest(LinkRequest request)
	{
		return null;
	}

	/**
	 * Fills the contact fields into data, which the caller keeps; the return value is always null.
	 */
	public byte[] encodeContactRequest(LinkRequest data, String pagerNo)
	{
		data.sendDefault();
		data.setField("ContactID", pagerNo);
		return null;
	}

	public float measureTextWithSize(String string, int size)
	{
		return string == null ? 0 : painter.measureText(string, size);
	}

	@Override
	public View getHostView()
	{
		return hostView;
	}

	@Override
	public void requestBlock(int code)
	{
	}

	public void onItem(int arg, String msgStr)
	{
	}

	@Override
	public synchronized void onBlock(LinkRequest data)
	{
	}

	public void drawMarker(CanvasPainter painter, int x, int y,
			int width, int height, int color)
	{
		if ((AppState.config.padding == 1602) || AppState.isLandscapeKind())
		{
			resetCanvas();
			painter.setColor(color);
			painter.fillRectSize(x, y - 1, width, height);
			applyCanvasStyle();
		}
	}

	public void onText(String string)
	{
	}

	@Override
	public void setLoading(boolean b)
	{
		loading = b;
	}

	/**
	 * Splits at '\n', skips '\r', and wraps when the summed character widths exceed maxLineWidth;
	 * the character that overflows starts the next line. Example: "abcd" with 10-px characters and
	 * a maximum of 25 gives ["ab", "cd"]. With "ab\r\ncd", the '\r' is skipped, so "ab" is cut
	 * cleanly at the '\n'. Null gives an empty Vector.
	 */
	public final Vector splitText(String text, int maxLineWidth)
	{
		Vector vector = new Vector();
		if (text != null)
		{
			char[] cs = new char[1];
			int lineLength = 0;
			int lineStart = 0;
			float lineWidth = 0;
			for (int index = 0; index < text.length(); index++)
			{
				cs[0] = text.charAt(index);
				if (cs[0] != '\r')
				{
					if (cs[0] == '\n')
					{
						vector.addElement(text.substring(lineStart, lineLength + lineStart));
						lineStart = index + 1;
						lineLength = 0;
						lineWidth = 0;
					}
					else
					{
						float charWidth = measureText("" + cs[0]);
						lineWidth += charWidth;
						if (lineWidth > maxLineWidth)
						{
							vector.addElement(text.substring(lineStart, lineLength + lineStart));
							lineLength = 0;
							lineStart = index;
							lineWidth = charWidth;
						}
						lineLength++;
					}
				}
			}
			// A tail that is empty is not added, so "ab\n" gives only ["ab"], while "\n\n" gives
			// two empty strings.
			if (lineLength > 0)
				vector.addElement(text.substring(lineStart, lineStart + lineLength));
			return vector;
		}
		return vector;
	}

	@Override
	public void requestRefresh()
	{
		handler.sendMessage(Message.obtain(handler, 0));
	}

	public void showData(LinkRequest pendingData)
	{
		this.pendingData = pendingData;
		handler.sendMessage(Message.obtain(handler, 10));
	}

	/**
	 * Outside localMode the host's group must exist and its header must be a HeaderView.
	 */
	@Override
	public void setTitleText(String text)
	{
		if (!AppState.config.localMode)
			((HeaderView) appContext.unwrapGroup(hostView).header)
					.setText(text);
	}

	/**
	 * Runs onHide and then onResume to restart the form; the flag is ignored.
	 */
	@Override
	public void onRefreshRequested(boolean b)
	{
		onHide();
		onResume();
	}

	public boolean canHandleKey(int keyCode)
	{
		return true;
	}

	/**
	 * The scroller's position is applied through super.scrollTo, which skips this class's clamping
	 * in scrollTo. The redraw request keeps the animation stepping until computeScrollOffset
	 * returns false.
	 */
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			onScrollSettled();
			super.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			requestRefresh();
		}
	}

	@Override
	public void onHide()
	{
	}

	public void reloadData(LinkRequest data)
	{
		try
		{
			onRefresh();
		}
		catch (Exception e)
		{
			MyLog.log("error", MyLog.stackTrace(e));
		}
		requestRefresh();
	}

	@Override
	public void onEnabled(boolean b)
	{
	}

	@Override
	public int getPageId()
	{
		return pageInfo.columnIndex;
	}

	public void onLoaded(LinkRequest data)
	{
	}

	public void onVisibility(boolean visible)
	{
	}

	/**
	 * When a popup is showing, Back only dismisses it. Otherwise the timer stops before message 4
	 * is posted.
	 */
	@Override
	public void onBack()
	{
		if (!appContext.isViewFree(hostView) && appContext.unwrapGroup(hostView).popup.isShowing())
		{
			appContext.unwrapGroup(hostView).popup.dismiss();
		}
		else
		{
			cancelRefreshTimer();
			handler.sendMessage(Message.obtain(handler, 4));
		}
	}

	/**
	 * Same pattern as showData, but with message 16.
	 */
	public void updateData(LinkRequest data)
	{
		this.pendingData = data;
		handler.sendMessage(Message.obtain(handler, 16));
	}

	/**
	 * The fill color depends on localMode, page 1627, the theme mode, or whether the page width
	 * equals the group's full width. clear picks a second set of colors. The rectangle starts one
	 * page width left of pageModel.left, at the host's scroll offset, and spans five page widths
	 * and heights.
	 */
	public void applyTheme(boolean clear)
	{
		int nOffsetY;
		if (hostView instanceof MyScrollView)
		{
			nOffsetY = ((MyScrollView) hostView).getScrollY();
		}
		else
		{
			nOffsetY = 0;
		}
		if (!clear)
		{
			if (AppState.config.localMode)
			{
				if (pageInfo.columnIndex == 1627)
					painter.setColor(Color.rgb(0x16, 0x16, 0x16));
				else
					painter.setColor(AppSettings.current.getThemeMode() == 0 ? AppUtil.backgroundColor : AppUtil.backgroundColorAlt);
			}
			else if (pageModel.getWidth() == appContext.unwrapGroup(hostView).fullWidth)
			{
				painter.setColor(0xff1C1C1C);
			}
			else
			{
				painter.setColor(0xff000000);
			}
		}
		else if (AppState.config.isOptionSet(pageInfo.columnIndex))
		{
			painter.setColor(AppUtil.backgroundColor);
		}
		else if (pageInfo.columnIndex == 1627)
		{
			painter.setColor(Color.rgb(0x16, 0x16, 0x16));
		}
		else
		{
			painter.setColor(AppUtil.backgroundColor);
		}
		painter.fillRectSize(pageModel.left - pageModel.getWidth(),
				nOffsetY,
				contentBounds.top + pageModel.getWidth() * 5,
				pageModel.getHeight() * 5 + nOffsetY);
	}

	/**
	 * Does nothing when no task is set. Otherwise it needs the host group to exist, because
	 * startRefreshTimer creates a task only when a group is present.
	 */
	@Override
	public void cancelRefreshTimer()
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer = null;
			appContext.unwrapGroup(hostView).timer.purge();
		}
	}

	/**
	 * blockAction is ignored; checkDefaultStock decides the favorite flag passed with the current
	 * stock.
	 */
	public void saveStockFavorite(boolean blockAction)
	{
		boolean isFavorite = appContext.checkDefaultStock();
		appContext.updateStockItem(isFavorite, new MatchKey(stockName, stockCode, stockType));
	}

	// answer field "Grid" holds "x|title|message|..."
	public boolean checkGridMessage(LinkRequest data)
	{
		// Example: "x|Title|Msg|more" gives the title "Title" and the message "Msg", shown as a
		// dialog with mode 3. The field needs at least three '|' characters; with fewer, substring
		// throws StringIndexOutOfBoundsException.
		boolean handled = false;
		String grid = data.answerData.getField("Grid");
		if (grid != null && grid.length() != 0)
		{
			String rest = grid.substring(grid.indexOf('|') + 1);
			String title = rest.substring(0, rest.indexOf('|'));
			String tail = rest.substring(rest.indexOf('|') + 1);
			String message = tail.substring(0, tail.indexOf('|'));
			postRequest(pageInfo.columnIndex, title, message, 3);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onRelease()
	{
	}

	public void clearPendingRequest()
	{
		pendingRequest = null;
	}

	public void onScrollSettled()
	{
	}

	public int getScrollOffsetY()
	{
		return hostView instanceof MyScrollView ? (int) ((MyScrollView) hostView).scrollOffset : 0;
	}

	/**
	 * Runs after a gesture. At an edge it turns the drag into a page key action, snaps back when
	 * the view is out of range, and otherwise starts a 200 ms fling. Always returns 0.
	 */
	public synchronized int updateFling()
	{
		if ((scrollMode == 1 || scrollMode == 2) && contentBounds != null && viewBounds != null)
		{
			// True means the press lasted 200 ms or more, so no fling distance is added.
			boolean canNotFling = (System.currentTimeMillis() - touchDownTime) >= 200L;
			if (scrollMode == 1)
			{
				int nCurScrollY = getScrollY();
				// A negative scroll range, when the content is smaller than the view, makes the
				// edge tests below meet at once.
				int nHoleCanDelta = contentBounds.height() - viewBounds.height();//可滚动范围
				if (nCurScrollY == 0)
				{
					if (deltaY < 0)
					{
						onKeyAction(1100);
						return 0;
					}
				}
				else if (nCurScrollY == nHoleCanDelta && deltaY > 0)
				{
					onKeyAction(1101);
					return 0;
				}

				// Out-of-range positions snap back with a 1 ms scroll instead of a fling.
				if (nCurScrollY <= 0)
				{
					if (deltaY < 0)
						onKeyAction(1100);
					startScroll(scroller.getCurrX(), 0, 0, -nCurScrollY, 1);
				}
				else if (nCurScrollY >= nHoleCanDelta)
				{
					if (deltaY > 0)
						onKeyAction(1101);
					startScroll(scroller.getCurrX(), 0, 0, nHoleCanDelta, 1);
				}
				else
				{
					float nScrollToY;
					if (canNotFling)
					{
						nScrollToY = 0;
					}
					else
					{
						// Example: deltaY 100 over 100 ms gives |100 / 100 / 0.2| = 5, times 100 =
						// a 500-px fling; the sign follows deltaY.
						nScrollToY = Math.abs((float) deltaY / (System.currentTimeMillis() - touchDownTime) / 0.2F) * deltaY;
					}
					int currX = scroller.getCurrX();
					// The fling starts at the scroller's last position moved by the drag, and it
					// is never above 0.
					int nScrollStartY = deltaY + scroller.getCurrY();
					if (nScrollStartY < 0)
						nScrollStartY = 0;

					// A fling that would pass the top or the bottom is cut to end at the edge and
					// also sends the page key 1100 or 1101.
					if (deltaY < 0)
					{
						if (nCurScrollY + nScrollToY <= 0)
						{
							onKeyAction(1100);
							nScrollToY = -nCurScrollY;
						}
					}
					else if (deltaY > 0 && nCurScrollY > nHoleCanDelta - nScrollToY)
					{
						onKeyAction(1101);
						nScrollToY = nHoleCanDelta - nScrollStartY;
					}

					MyLog.log("goToScroll", "nScrollStartY=" + nScrollStartY +
							";getScrollY=" + nCurScrollY +
							";nHoleCanDelta=" + nHoleCanDelta +
							";nScrollToY=" + nScrollToY);

					if (deltaY != 0)
						startScroll(currX, nScrollStartY, 0, (int) nScrollToY, 200);
				}
			}
			else if (scrollMode == 2)
			{
				int nCurScrollX = getScrollX();
				int nHoleCanDelta = contentBounds.getWidth() - viewBounds.getWidth();//可滚动范围

				// The horizontal branch uses the same snap, speed and clamp rules as the vertical
				// one, but sends no key actions.
				if (nCurScrollX <= 0)
				{
					startScroll(0, scroller.getCurrY(), -nCurScrollX, 0, 1);
				}
				else if (nCurScrollX >= nHoleCanDelta)
				{
					startScroll(0, scroller.getCurrY(), nHoleCanDelta, 0, 1);
				}
				else
				{
					float nScrollMaxPageX;
					if (canNotFling)
					{
						nScrollMaxPageX = 0;
					}
					else
					{
						// Example: deltaX -60 over 50 ms gives |-60 / 50 / 0.2| = 6, times -60 = a
						// 360-px fling to the left.
						nScrollMaxPageX = Math.abs((float) deltaX / (System.currentTimeMillis() - touchDownTime) / 0.2F) * deltaX;
					}
					int currY = scroller.getCurrY();
					int nScrollStartX = deltaX + scroller.getCurrX();
					// The start cannot be negative; it falls back to viewBounds.left.
					if (nScrollStartX < 0)
						nScrollStartX = viewBounds.left;

					// Flings past the left edge or past the range on the right are cut to end at
					// the edge.
					if (deltaX < 0)
					{
						if (nCurScrollX <= 0)
						{
							nScrollMaxPageX = -nScrollStartX;
						}
						else if (nCurScrollX + nScrollMaxPageX <= contentBounds.left)
						{
							nScrollMaxPageX = -nCurScrollX;
						}
					}
					else if (deltaX >= 0)
					{
						if (nCurScrollX >= nHoleCanDelta)
						{
							nScrollMaxPageX = nHoleCanDelta - nScrollStartX;
						}
						else if (nCurScrollX > (nHoleCanDelta - nScrollMaxPageX))
						{
							nScrollMaxPageX = nHoleCanDelta - nScrollStartX;
						}
					}

					if (deltaX != 0)
						startScroll(nScrollStartX, currY, (int) nScrollMaxPageX, 0, 200);
				}
			}
			requestRefresh();
		}
		return 0;
	}

	/**
	 * When the host has no group, cellSize and columnCount stay 0. Example: with a line height of
	 * 20 at 2 px per dp, cellSize is 52, and a 500-px page gives columnCount 9.
	 */
	public final void initLayout()
	{
		applyCanvasStyle();
		screenWidth = FormBase.computeScreenWidth();
		if (appContext.unwrapGroup(hostView) != null)
		{
			// The row height in px is stored in cellSize, and getCenterX depends on it.
			// A quote list's row (QueryGridView up to 2000) holds two lines: the name over its last column (drawTwoLineCell).
			cellSize = appContext.dpToPx(appContext.lineHeight + 6) + (this instanceof QueryGridView && pageInfo.columnIndex <= 2000 ? screenWidth : 0);
			// columnCount (the rows a page holds) is forced to at least 1 so that later divisions
			// by it cannot be by zero when the height is smaller than one row.
			columnCount = pageModel.getHeight() / cellSize;
			if (columnCount == 0)
				columnCount = 1;
			if (pageInfo.columnIndex == 1505 && columnCount == 5)
			{
			}
		}
	}

	/**
	 * Sets the painter's normal text state: text size from the row height, the default stroke and
	 * anti-aliasing. The drawing helpers call it again after resetCanvas.
	 */
	public void applyCanvasStyle()
	{
		painter.setTextSize(appContext.getRowHeight());
		painter.setStrokeWidth((float) CanvasPainter.defaultStrokeWidth);
		painter.setAntiAlias(true);
	}

	/**
	 * Leaves the text size alone and sets a zero stroke without anti-aliasing for thin, hard-edged
	 * fills and lines.
	 */
	public void resetCanvas()
	{
		painter.setStrokeWidth(0);
		painter.setAntiAlias(false);
	}

	/**
	 * Only binds the canvas; the drawing is done by subclasses after calling this.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		painter.setCanvas(canvas);
	}

	/**
	 * Consumes every key. The result of canHandleKey is ignored, and MENU is handled on key up.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			canHandleKey(keyCode);
			break;
		}
		return true;
	}

	/**
	 * MENU does the same as action 1514. For other keys, an open popup takes the key and only
	 * closes, so onKeyAction is not reached; loading is cleared first.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			appContext.onViewAction(hostView, -1);
			break;

		default:
		{
			if (appContext.isPopupShowing())
			{
				appContext.closePopup();
				break;
			}
			if (loading)
				sendLoadingState(false);
			onKeyAction(keyCode);
			break;
		}
		}

		return true;
	}

	/**
	 * Always returns true, so this view consumes the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getX();
			touchDownY = (int) event.getY();
			touchDownTime = System.currentTimeMillis();
			break;

		case MotionEvent.ACTION_UP:
			deltaX = touchDownX - (int) event.getX();
			deltaY = touchDownY - (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
		{
			boolean noDownPoint = false;
			// A move with no recorded press point (both 0) records the point and leaves the deltas
			// unchanged for this event.
			if ((touchDownX == 0) && (touchDownY == 0))
			{
				noDownPoint = true;
			}
			if (touchDownX == 0)
			{
				touchDownX = (int) event.getX();
			}
			if (touchDownY == 0)
			{
				touchDownY = (int) event.getY();
			}
			if (!noDownPoint)
			{
				deltaX = touchDownX - (int) event.getX();
				deltaY = touchDownY - (int) event.getY();
			}
			break;
		}

		default:
			break;
		}
		return true;
	}

	public void resetCanvasText()
	{
		painter.setTextSize(appContext.getColumnWidth());
		painter.setStrokeWidth(0);
		painter.setAntiAlias(true);
	}

	/**
	 * Sets the text size to the column width and returns the character height plus 3.
	 */
	public int measureLineHeight()
	{
		resetCanvasText();
		return FormBase.computeScreenWidth() + 3;
	}

	public void onPreload()
	{
	}

	/**
	 * Hands on to onDataRefresh; refreshPage and reloadData both reach it.
	 */
	@Override
	public void onRefresh()
	{
		onDataRefresh();
	}

	/** What a form does with fresh data; onRefresh hands on to it. */
	public void onDataRefresh()
	{
	}

	/** Hooks a form may override; the base does nothing with them. */
	public void onDataRefresh(LinkRequest request)
	{
	}

	public void onRequestError(LinkRequest request)
	{
	}

	public void onClose(boolean closing)
	{
	}

	public boolean acceptsKey(int key)
	{
		return true;
	}

	/** Runs on the main thread after showData: the data is applied and the form redrawn. */
	public void refreshAfterData(LinkRequest data)
	{
		reloadData(data);
	}

	/** Whether the form scrolls in the given direction; the forms that do say so. */
	public boolean canScroll(int direction)
	{
		return false;
	}

	public void onLayoutDone()
	{
	}

	/**
	 * Same as cancelRefreshTimer.
	 */
	public void cancelTimer()
	{
		cancelRefreshTimer();
	}

	public void applyTextCanvas()
	{
		applyCanvasStyle();
	}

	public void requestRedraw()
	{
		requestLoad();
	}

	public void drawFramedBox(CanvasPainter painter, Bounds bounds, int fillColor, int borderColor)
	{
		drawLine(painter, bounds, fillColor, borderColor);
	}

	/** The text size the UI config gives the forms. */
	public static int getFontSize()
	{
		return AppState.config.fontSize;
	}

	public void onPause()
	{
		onHide();
	}

	public static void setCurrentStock(String code, String name, int type)
	{
		setStockInfo(code, name, type);
	}

	/**
	 * Clamps a scroll request with the same range and edge rules as updateFling; with scrollMode 0
	 * it goes straight to View.
	 */
	@Override
	public void scrollTo(int x, int y)
	{
		if (scrollMode == 1)
		{
			if (y < 0)
			{
				// A negative y is replaced by the scroller's position plus the drag, but never
				// below 0; x stays at the scroller's position.
				y = deltaY + scroller.getCurrY();
				if (y < 0)
				{
					y = 0;
				}
			}
			x = scroller.getCurrX();
			int nCurScrollY = getScrollY();
			int nHoleCanDelta = contentBounds.height() - viewBounds.height();//可滚动范围
			// This tests the current scroll, not the requested y: a view already outside the range
			// is sent back to the nearest edge.
			if (nCurScrollY < 0)
			{
				y = 0;
			}
			else if (nCurScrollY > nHoleCanDelta)
			{
				y = nHoleCanDelta;
			}

			// At the top a downward drag is ignored; at the bottom an upward drag is ignored.
			// Example: range 300, scrollY 0, deltaY -40, and nothing moves.
			if (nCurScrollY == 0)
			{
				if (deltaY < 0)
					return;
				if (y > nHoleCanDelta)
				{
					y = nHoleCanDelta;
				}
			}
			else if (nCurScrollY == nHoleCanDelta && deltaY > 0)
			{
				return;
			}
		}
		else if (scrollMode == 2)
		{
			if (x < 0)
			{
				x = deltaX + scroller.getCurrX();
				if (x < 0)
				{
					x = 0;
				}
			}
			y = scroller.getCurrY();
			int nCurScrollX = getScrollX();
			int nHoleCanDelta = contentBounds.getWidth() - viewBounds.getWidth();//可滚动范围
			if (nCurScrollX < 0)
			{
				x = 0;
			}
			else if (nCurScrollX > nHoleCanDelta)
			{
				x = nHoleCanDelta;
			}

			// Ignores a rightward drag at the left edge and a leftward drag at the right edge.
			if (nCurScrollX == 0 ? deltaX < 0 : nCurScrollX == nHoleCanDelta && deltaX > 0)
				return;
		}

		super.scrollTo(x, y);
	}

	public void onResume()
	{
	}

	/**
	 * Keeps the old title when findNameByCode finds no name, because it returns the empty default.
	 */
	public void updateTitle()
	{
		AppUtil.getParam("PARAM_TITLE", true);
		String title = findNameByCode(pageInfo.columnIndex, "");
		if (!AppUtil.isEmpty(title))
		{
			pageInfo.title = title;
		}
	}

	public void onAfterRefresh()
	{
	}

	public void onLeave()
	{
	}

	public void onSettingsPressed()
	{
		appContext.openSettings();
	}
}
