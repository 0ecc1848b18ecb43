package com.zalravel.android.simple.app;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.WebPage;
import com.zalravel.android.simple.layout.BottomToolbar;
import com.zalravel.android.simple.layout.HqMenuView;
import com.zalravel.android.simple.layout.JsDialogPage;
import com.zalravel.android.simple.layout.PdfDownloadTask;
import com.zalravel.android.simple.layout.WebContainer;
import com.zalravel.android.simple.layout.FundSubscribePage;
import com.zalravel.android.simple.layout.WebFormView;
import com.zalravel.android.simple.tool.TztKeyBoardView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.FileUtils;
import com.zalravel.android.simple.tool.CanvasPainter;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.web.LocalWebServer;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

public class ViewGroupBase extends ViewGroup
{
	/**
	 * Context given at construction; layoutRects later uses it to build the loading bar and to
	 * load the mobile pass.
	 */
	public Context context;

	/**
	 * Header band, recomputed by every layoutRects call; in debug mode it and the next two regions
	 * become 1x1 boxes at the origin.
	 */
	public Bounds topRect;

	/**
	 * bottomRect covers the last AppState.getZ() pixels of the height AppState.getT(); tabRect
	 * sits directly above it; contentRect fills what lies between the header and these bands;
	 * fullRect holds the layoutRects formula, or is the same object as contentRect in debug mode.
	 */
	public Bounds bottomRect;
	public Bounds tabRect;
	public Bounds contentRect;
	public Bounds fullRect;

	/**
	 * Starts at 100 and is replaced in layoutRects with half of AppState.getY() in split mode or
	 * 100 dp otherwise; it is also the width and height of loadingBar.
	 */
	public int itemSize = 100;
	public int scrollOffset = 0;

	/**
	 * Set by buildStatusText to the measured status text width plus 20 pixels of padding.
	 */
	public int textWidth;

	/**
	 * Daemon timer owned by this group: startTimer creates it when null, and stopTimer cancels it
	 * and sets it back to null.
	 */
	public Timer timer = null;

	/**
	 * The single page on show: onViewAdded replaces it, key events are forwarded to it, and
	 * getFormView and getPageInfo unwrap it.
	 */
	public View currentView;
	/**
	 * showToolbar and hideToolbar toggle this view; sideView gets onSelectAction calls from
	 * handleAction when it is a BottomToolbar.
	 */
	public View bottomView;
	public View sideView;
	/**
	 * When set, buildStatusText type 1 casts it to PageView and passes it the trade flag.
	 */
	public View quoteView;

	public TztKeyBoardView keyboardView;

	/**
	 * Each constructor sets this to the group itself; it is the argument to unwrapGroup in
	 * handleUrl and in the popup for action 1071.
	 */
	public ViewGroupBase rootGroup;
	/**
	 * Created over this group in every constructor; autoReload and pageStack refer to the same
	 * instance.
	 */
	public PageStack dispatcher;
	
	public int pageType;
	public int pageState;
	
	/**
	 * Created by layoutRects with tag "999"; it stays null until then, so showLoading and
	 * hideLoading do nothing before the first layout.
	 */
	public ProgressBar loadingBar;

	/**
	 * All three constructors run the same steps after super: keep the context, make this group its
	 * own root, create the PageStack over it, alias that stack into autoReload and pageStack, and
	 * start the timer. Field initializers such as popupMenu and pageIndex have already run by
	 * then, because Java runs them right after the super call.
	 */
	public ViewGroupBase(Context context)
	{
		super(context);
		this.context = context;
		rootGroup = this;
		dispatcher = new PageStack(this);
		autoReload = pageStack = dispatcher;
		startTimer();
	}

	public ViewGroupBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		rootGroup = this;
		dispatcher = new PageStack(this);
		autoReload = pageStack = dispatcher;
		startTimer();
	}

	public ViewGroupBase(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		rootGroup = this;
		dispatcher = new PageStack(this);
		autoReload = pageStack = dispatcher;
		startTimer();
	}
	
	/**
	 * True for exactly the three listed codes and false for every other value.
	 */
	public boolean isRefreshCode(int command)
	{
		if (command == 1003
				|| command == 1600
				|| command == 1599)
		{
			return true;
		}

		return false;
	}

	/**
	 * Scans children in order and returns the first whose tag string parses to the given number,
	 * or null when there is none. A negative tag returns null without a scan, and each child's tag
	 * must be non-null because toString is called on it. showLoading and hideLoading use it with
	 * 999 to find the loading bar.
	 */
	public View findChildByTag(int tag)
	{
		View finded = null;
		int count = 0;
		View view = null;

		if (tag >= 0)
		{
			count = this.getChildCount();
			for (int i = 0; i < count; i++)
			{
				view = this.getChildAt(i);
				if (AppUtil.parseInt(view.getTag().toString()) == tag)
				{
					finded = view;
					break;
				}
			}
		}

		return finded;
	}

	/**
	 * Works in two stages. The first switch accepts its listed codes without conditions; any code
	 * it rejects is tried against a second list and then against a condition on the configuration.
	 * For example, 1000 is accepted only when the AppState refresh interval is non-zero or
	 * config.padding is 2200 or 2800, so with an interval of 0 and padding 1000 it returns false.
	 * 1006 appears in both lists, and the first list decides it.
	 */
	public boolean canHandleAction(int command)
	{
		boolean ret = true;
		switch (command)
		{
			case 1004:
			case 1006:
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1017:
			case 1018:
			case 1020:
			case 1021:
			case 1022:
			case 1025:
			case 1030:
			case 1035:
			case 1037:
			case 1107:
			case 1150:
			case 1151:
			case 1152:
			case 1153:
			case 1154:
			case 1155:
			case 1187:
			case 1188:
			case 1189:
			case 1190:
			case 1192:
			case 1193:
			case 1194:
			case 1196:
			case 1197:
			case 1198:
			case 1199:
			case 1200:
			case 1205:
			case 1206:
			case 1207:
			case 1209:
			case 1210:
			case 1211:
			case 1214:
			case 1215:
			case 1216:
			case 1217:
			case 1218:
			case 1236:
			case 1237:
			case 1238:
			case 1239:
			case 1240:
			case 1241:
			case 1242:
			case 1250:
			case 1251:
			case 1252:
			case 1253:
			case 1284:
			case 1285:
			case 1286:
			case 1288:
			case 1289:
			case 1501:
			case 1502:
			case 1511:
			case 1513:
			case 1518:
			case 1524:
			case 1525:
			case 1527:
			case 1528:
			case 1529:
			case 1530:
			case 1533:
			case 1534:
			case 1535:
			case 1536:
			case 1537:
			case 1542:
			case 1543:
			case 1544:
			case 1549:
			case 1550:
			case 1551:
			case 1552:
			case 1553:
			case 1554:
			case 1555:
			case 1556:
			case 1557:
			case 1558:
			case 1559:
			case 1560:
			case 1561:
			case 1562:
			case 1563:
			case 1601:
			case 1602:
			case 1603:
			case 1604:
			case 1605:
			case 1606:
			case 1607:
			case 1608:
			case 1609:
			case 1610:
			case 1612:
			case 1614:
			case 1615:
			case 1616:
			case 1617:
			case 1618:
			case 1619:
			case 1620:
			case 1621:
			case 1622:
			case 1623:
			case 1624:
			case 1625:
			case 1627:
			case 1630:
			case 1631:
			case 1632:
			case 1634:
			case 1635:
			case 1636:
			case 1638:
			case 1901:
			case 1902:
			case 1903:
			case 1904:
			case 1908:
			case 1909:
			case 1943:
			case 1944:
			case 1946:
			case 1950:
			case 1951:
			case 1959:
			case 1960:
			case 1961:
			case 1962:
			case 1963:
			case 1964:
			case 1965:
			case 1966:
			case 1968:
			case 1969:
			case 1970:
			case 1971:
			case 1979:
			case 1980:
			case 1981:
			case 2004:
			case 2005:
			case 2008:
			case 2115:
			case 2118:
			case 2149:
			case 2150:
			case 2157:
			case 2158:
			case 2159:
			case 2160:
			case 2161:
			case 2608:
			case 2609:
			case 2610:
			case 2611:
			case 2671:
			case 4042:
			case 4075:
			case 4076:
			case 4077:
			case 4118:
			case 4119:
			case 4351:
			case 4380:
			case 4381:
			case 4382:
			case 4501:
			case 4614:
			case 4626:
			case 4639:
			case 4680:
			case 4681:
			case 4682:
			case 4683:
			case 10021:
			case 10061:
			case 10062:
			case 10064:
			case 10090:
			case 10422:
			case 10600:
			case 10601:
			case 10602:
			case 10603:
			case 10604:
			case 12333:
			case 12334:
			case 12396:
			case 12847:
			case 15031:
			case 15032:
			case 16010:
			case 16011:
			case 50501:
			case 50502:
			case 50521:
			case 50523:
			case 50524:
				break;
			default:
				ret = false;
		}

		// Reached only for codes the first switch rejected, so ret is false on entry.
		if (!ret)
		{
			switch (command)
			{
				case 1006:
				case 1061:
				case 1062:
				case 1115:
				case 1220:
				case 1221:
				case 1287:
				case 1290:
				case 1291:
				case 1292:
				case 1293:
				case 1547:
				case 1900:
				case 1905:
				case 1906:
				case 1907:
				case 1953:
				case 1956:
				case 1957:
				case 2101:
				case 2102:
				case 2129:
				case 2130:
				case 2132:
				case 2134:
				case 2500:
				case 2536:
				case 2600:
				case 2601:
				case 2672:
				case 3011:
				case 3515:
				case 4000:
				case 4019:
				case 4045:
				case 4046:
				case 4047:
				case 4048:
				case 4072:
				case 4073:
				case 4089:
				case 4101:
				case 4120:
				case 4133:
				case 4151:
				case 4251:
				case 4263:
				case 4354:
				case 4379:
				case 4451:
				case 4611:
				case 4631:
				case 4671:
				case 4692:
				case 4700:
				case 4791:
				case 4811:
				case 4812:
					ret = true;
					break;
				default:
					// Each alternative pairs a command with the configuration values that allow
					// it; 1600 and 1003 are accepted in every configuration, and 2050, 2103, 2104,
					// 2151 and 2152 only when AppState.isLandscapeKind() holds.
					if ((command == 1000 && (AppState.getInstance().refreshInterval != 0
							|| AppState.config.padding == 2200 || AppState.config.padding == 2800))
							|| (command == 2001 && (AppState.config.padding == 1000
									|| AppState.config.padding == 1001 || AppState.config.padding == 2100))
							|| ((command == 2107 || command == 4009) && AppState.config.padding == 3000)
							|| command == 1600
							|| command == 1003
							|| ((command == 2050
									|| command == 2103
									|| command == 2104
									|| command == 2151
									|| command == 2152) && AppState.isLandscapeKind())
							|| (command == 2162 && (AppState.config.padding == 2100 || AppState.config.padding == 2101))
							|| (command == 1132 && (AppState.config.padding == 1502
									|| AppState.config.padding == 3100 || AppState.config.padding == 1202))
							|| (command == 1131 && AppState.config.padding == 3100)
							|| (command == 1132 && AppState.config.padding == 2303))
					{
						ret = true;
					}
			}
		}

		return ret;
	}

	/**
	 * Builds a label from the static FormBase.stockName and FormBase.stockCode and records its
	 * width in textWidth. Type 0 gives one line, so name "ABC" and code "600000" give "ABC
	 * 600000"; with an empty name the text starts from two spaces and gives "  600000". Type 1
	 * puts the name and the code on separate lines and adds flag lines. Any other type returns the
	 * two spaces. Full-width spaces are removed before the text is measured.
	 */
	public String buildStatusText(int type)
	{
		String status = "  ";

		switch (type)
		{
			case 0:
				if (!AppUtil.isEmpty(FormBase.stockName))
				{
					status = FormBase.stockName.trim() + "  ";
				}

				if (!AppUtil.isEmpty(FormBase.stockCode))
				{
					status = status + FormBase.stockCode.trim();
				}
				break;

			case 1:
			{
				if (!AppUtil.isEmpty(FormBase.stockName))
				{
					status = FormBase.stockName.trim();
				}

				if (!AppUtil.isEmpty(FormBase.stockCode))
				{
					status = status + "\n" + FormBase.stockCode.trim();
				}

				boolean canTrade;
				// The cached response supplies market type and flags only when its stock code
				// equals the current FormBase.stockCode; otherwise the market type comes from
				// FormBase.stockType and no buy or sell line is added.
				if (AppState.getInstance().cachedResponse != null
						&& AppState.getInstance().cachedResponse.getStockCode()
								.equals(FormBase.stockCode))
				{
					String flagStr = "";
					if (AppState.getInstance().cachedResponse != null)
					{
						flagStr = AppState.getInstance().cachedResponse
								.getFlagString();
					}

					canTrade = AppState.getInstance().isWindowCode(
							AppState.getInstance().cachedResponse.getMarketType()) ||
							AppState.getInstance().isPushCode2(AppState.getInstance().cachedResponse.getMarketType());

					if (canTrade)
						status = status + "\n" + "HK";

					if (!AppUtil.isEmpty(flagStr))
					{
						// Characters 1 and 2 of the flag string are read as digits, and 1 means
						// the side is allowed; for flags "0110" both are 1 and the combined line
						// is added. A non-empty flag string shorter than three characters makes
						// substring throw here.
						int canBuy = AppUtil.parseInt(flagStr.substring(1, 2));
						int canSell = AppUtil.parseInt(flagStr.substring(2, 3));

						if (canBuy == 1 && canSell == 1)
						{
							status += "\n" + "可买卖";
						}
						else if (canBuy == 1)
						{
							status += "\n" + "可买";
						}
						else if (canSell == 1)
						{
							status += "\n" + "可卖";
						}
					}

					// A separate line is added when AppState.hasFlag accepts the full flag string.
					if (AppState.getInstance().hasFlag(
							AppState.getInstance().cachedResponse.getFlagString()))
						status += "\n" + "融";
				}
				else
				{
					canTrade =
							AppState.getInstance().isWindowCode(FormBase.stockType) || AppState.getInstance().isPushCode2(FormBase.stockType);

					if (canTrade)
						status = status + "\n" + "HK";
				}

				Logger.log("canTradeFlag",
						status.replace("\n", ""));

				// The quote view gets "0" when trading was found possible and "1" otherwise, with
				// a null first argument.
				if (quoteView != null)
					((PageView) quoteView).updateTradeFlag(null, (canTrade ? "0" : "1"));
				break;
			}

			default:
				break;
		}

		// Full-width spaces are stripped after the label is assembled, so the measured width below
		// matches the text that is returned.
		status = status.replace("\u3000", "");

		CanvasPainter painter = new CanvasPainter();
		painter.swapTextSize(AppState.getInstance().getRowHeight());
		float size =
				painter.measureText(status, AppState.getInstance()
						.getRowHeight());

		// Ten pixels on each side are added to the measured width at the AppState row height.
		textWidth = 10 + 10 + (int) size;

		return status;
	}

	/**
	 * Ignores its argument and always looks at currentView: a MyScrollView yields its content when
	 * that content is a PageView, a PageView yields itself, and anything else gives null.
	 * Exceptions are swallowed and also give null. findPageView, getCurrentPage and findForm
	 * delegate here.
	 */
	public PageView getFormView(View view)
	{
		PageView formView = null;

		try
		{
			if (currentView instanceof MyScrollView)
			{
				MyScrollView scrollView = (MyScrollView) currentView;
				if (scrollView.contentView != null)
				{
					if (scrollView.contentView instanceof PageView)
						formView = (PageView) scrollView.contentView;
				}
			}
			else if (currentView instanceof PageView)
			{
				formView = (PageView) currentView;
			}
		}
		catch (Exception e)
		{
		}

		return formView;
	}

	/**
	 * Returns the text between the first "key=" and the next "&", or to the end of the string. For
	 * "a=1&content=hi&title=T", key "content" gives "hi" and key "title" gives "T". An empty url
	 * or an absent key gives "", and the value is returned undecoded. Matching is case-sensitive,
	 * which is why action 10020 lowercases its data before reading it.
	 */
	public String getUrlParam(String url, String key)
	{
		String ret = "";
		if (!AppUtil.isEmpty(url))
		{
			int begin = 0;
			if (url.indexOf(key + "=") < 0)
				return ret;

			String tmp = "";
			begin = url.indexOf(key + "=");
			tmp = url.substring(begin + (key + "=").length(), url.length());
			int end = tmp.indexOf("&");
			end = (end < 0) ? tmp.length() : end;
			ret = tmp.substring(0, end);
		}
		return ret;
	}

	/**
	 * Hook for subclasses; it has no behaviour in this class, and neither do the other empty
	 * handlers below.
	 */
	public void onInit()
	{

	}

	public void onStateChanged(int state)
	{

	}

	public void onActivityResultCode(int requestCode, int resultCode,
			Intent data)
	{

	}

	/**
	 * Only request 939 with result 23 does anything here: it asks AppState to refresh this group.
	 * confirmExit uses the same request code, both for its dialog and for the direct call it
	 * makes.
	 */
	public void onDialogResult(int requestCode, int resultCode, String content)
	{

		switch (resultCode)
		{
			case 23:
				if (requestCode == 939){
					AppState.getInstance().refreshPage(this);
				}
				break;

		}
	}

	public void onViewAction(View view, String action)
	{

	}

	/**
	 * Acts only when the view's tag parses to 1204. It first tries to select the command inside
	 * that menu, and if selectById reports failure it opens the page through
	 * AppState.openParamPage with the action URL. A null view or a null tag returns without doing
	 * anything.
	 */
	public void onItemClick(PadViewGroup parent, View view, int command,
			String actionUrl, boolean returnBack)
	{
		HqMenuView hqMenu = (HqMenuView) view;

		if (view == null || view.getTag() == null)
			return;

		switch (AppUtil.parseInt(view.getTag().toString()))
		{
			case 1204:
			{
				boolean SUC = hqMenu.selectById(command);
				if (!SUC)
				{
					AppState.getInstance().openParamPage(parent, command,
							actionUrl, true);
				}
			}
				break;
		}
	}

	public void onPageItemClick(SessionState info, View view, int command,
			String actionUrl, boolean returnBack, boolean animate)
	{

	}

	/**
	 * Recomputes every region from AppState getters. For example, with getU 800, getT 1200, getY
	 * 100, getZ 80 and column width 40, bottomRect is (0,1120,800,1200) and tabRect is
	 * (0,1068,800,1120), because 1120 minus 52 is 1068. contentRect is then (0,100,800,1068)
	 * outside split mode, or (0,100,800,1120) in split mode, where the tab strip lies inside the
	 * content area. Each call also creates a new loading bar.
	 */
	public void layoutRects(Bounds rect, int action)
	{

		if (AppState.config.splitMode)
		{
			itemSize = AppState.getY() / 2;
		}
		else
			itemSize = AppState.getInstance().dpToPx(100);

		if (AppState.getInstance().debugMode)
		{
			// Debug mode has no header, bar or tabs: content and fullRect cover the whole getU by
			// getT area.
			topRect = new Bounds(0, 0, 1, 1);
			bottomRect = new Bounds(0, 0, 1, 1);
			tabRect = new Bounds(0, 0, 1, 1);
			int width = AppState.getU();
			int height = AppState.getT();
			contentRect = new Bounds(0, 0, width, height);
			fullRect = contentRect;
		}
		else
		{
			int width2 = AppState.getU();
			int height2 = AppState.getY();

			topRect = new Bounds(0, 0, width2, height2);

			int left2 = 0;
			int top2 = AppState.getT()
					- AppState.getZ();

			int right2 = AppState.getU();
			int bottom2 = AppState.getT();

			bottomRect = new Bounds(left2, top2, right2, bottom2);

			if (AppState.config.splitMode)
			{
				int leftTab = 0;

				int bottomTab = bottomRect.top;

				int rightTab = AppState.getU();

				int topTab = bottomRect.top;

				// the tab strip sits directly above the bottom bar
				tabRect = new Bounds(leftTab, bottomTab
						- (AppState.getInstance().getColumnWidth() + 12),
						rightTab, topTab);

				int left3 = 0;
				int top3 = topRect.bottom;
				int right3 = AppState.getU();
				int bottom3 = bottomRect.top;
				contentRect = new Bounds(left3, top3, right3, bottom3);
			}
			else
			{
				new CanvasPainter().measureText(
						"深88888.888888.88888.88%8888.88亿",
						AppState.getInstance().getColumnWidth());

				int leftTab = 0;

				int bottomTab = bottomRect.top;

				int rightTab = AppState.getU();

				int topTab = bottomRect.top;

				tabRect = new Bounds(leftTab, bottomTab
						- (AppState.getInstance().getColumnWidth() + 12),
						rightTab, topTab);

				// The tab background bitmap is created once and kept in the static
				// AppUtil.tabBackground, so later layouts reuse it at the position of the first
				// tabRect.
				if (AppUtil.tabBackground == null)
				{
					AppUtil.tabBackground =
							new BitmapHolder(AppState.activity,
									AppUtil.getDrawableId(getContext(),
											"tzt_padpmdbg"),
									tabRect.getLeft(), tabRect.getTop() + 2);
				}

				int left3 = 0;
				int top3 = topRect.bottom;
				int right3 = AppState.getU();
				int bottom3 = tabRect.top;
				contentRect = new Bounds(left3, top3, right3, bottom3);
			}

			// For this device kind the tab strip moves down by getZ and the content bottom moves
			// with it, while the content top stays where it was.
			if (AppState.isSupportedKind())
			{
				tabRect.top += AppState.getZ();
				tabRect.bottom += AppState.getZ();
				contentRect.bottom += AppState.getZ();
			}

			// fullRect is derived rather than copied: its right edge is getT plus the screen width
			// plus the screen height, and its bottom is getU minus the screen width.
			int right4 =
					AppState.getT()
							+ (AppState.getInstance().getScreenWidth() + AppState
									.getInstance().getScreenHeight());
			int bottom4 = AppState.getU()
					- AppState.getInstance().getScreenWidth();
			fullRect = new Bounds(0, 0, right4, bottom4);
		}

		// The bar starts out GONE and tagged "999", the tag that showLoading and hideLoading look
		// up through findChildByTag(999).
		loadingBar=new ProgressBar(context);
		loadingBar.setLayoutParams(new LayoutParams(itemSize,itemSize));
		loadingBar.setTag("999");
		loadingBar.setVisibility(GONE);
		
		// The mobile pass is loaded only while AppState.mobileCode is still empty.
		if(AppUtil.isEmpty(AppState.mobileCode))
			AppState.loadMobilePass(context);
		
	}

	/**
	 * Removes every child except those tagged 1501 to 1504, 1098 or 1099 and those whose tags are
	 * in except, which must be sorted ascending because Arrays.binarySearch is used. Children are
	 * visited from last to first, so removing one never shifts an index still to be visited.
	 * super.removeView skips this class's tag check. An exception, such as a child without a tag,
	 * is logged and ends the loop, and earlier children stay attached.
	 */
	public void removeChildrenExcept(int[] except)
	{
		int count = this.getChildCount();
		int tag = 0;
		View child = null;

		while (count > 0)
		{
			try
			{
				child = this.getChildAt(--count);
				tag = AppUtil.parseInt(child.getTag().toString());
				if (tag == 1501 || tag == 1502 || tag == 1503 || tag == 1504
						|| tag == 1099 || tag == 1098
						|| (except != null && Arrays.binarySearch(except, tag) >= 0))
					continue;

				super.removeView(child);
			}
			catch (Exception ex)
			{
				Logger.log("error", Logger.getStackTrace(ex));
				break;
			}
		}
	}

	/**
	 * Because && binds tighter than ||, this reads as (not available, not a trade code and not a
	 * market code) or a known command or a current WebPage. For example, a trade code that is not
	 * known, with a current view that is not a WebPage, gives false. The page and action arguments
	 * are not read.
	 */
	public boolean canOpenPage(PageView page, String action, int command)
	{
		return !AppState.isFunctionAvailable(command, 0)
				&& !AppState.isTradeCode(command)
				&& !AppState.isMarketCode(command)
				|| AppState.getInstance().isKnownCommand(command)
				|| currentView instanceof WebPage;
	}

	public boolean handleAction(FormPageLayout page, int command,
			String action)
	{
		boolean isHandled = false;
		String actionData;

		if (command <= 0)
		{
			if (action.startsWith("http://action:"))
			{
				String trimmed = action.endsWith("/") ? action.substring(0, action
						.length() - 1) : action;
				actionData =
						trimmed.substring("http://action:".length(),
								trimmed.length());
				String codeStr = actionData;

				int queryPos = actionData.indexOf("?");
				// The query is split off only when "?" comes after position 0; otherwise the whole
				// remainder serves as both code text and data.
				if (queryPos > 0)
				{
					codeStr = actionData.substring(0, queryPos);
					actionData =
							actionData.substring(queryPos + "?".length(),
									actionData.length());
				}
				// A slash inside the code text ends the number, so "1035/x" gives 1035.
				command =
						AppUtil.parseInt(codeStr.indexOf("/") > 0 ? codeStr
								.substring(0, codeStr.indexOf("/")) : codeStr);
			}
			else
			{
				command = 0;
				actionData = action;
			}
		}
		else
		{
			// a page link handed on with its code (the web views' links): its parameters follow the '?', as above
			actionData = action.startsWith("http://action:") && action.indexOf("?") > 0 ? action.substring(action.indexOf("?") + 1) : action;
		}

		int actionCode = AppUtil.mapActionCode(command);
		if (actionCode > 0)
		{
			// These four codes keep their data percent-encoded; every other code has %xx sequences
			// decoded and '+' turned into a space before any value is read.
			if (actionCode != 10061 && actionCode != 2128
					&& actionCode != 1901 && actionCode != 1902)
			{
				actionData = URLDecoder.decode(actionData);
			}

			// The full data is stored before the switch, and the parameter map splits pairs on
			// "&&"; lookups below use upper-case keys such as "URL" and "STOCKCODE".
			AppUtil.setParam("PARAM_HTTPSERVER_PARAM", actionData);
			Map<String, String> params = new HashMap<String, String>();
			params.clear();
			AppUtil.parseKeyValues(actionData, null, params, "&&", true);

			// Cases that return stop here with true; cases that break go on to the page dispatch
			// further down.
			switch (actionCode)
			{
				case 1035:
					AppUtil.setParam("PARAM_HTTPServer", params.get("URL"));
					break;

				case 1522:
					// This case and most others that call methods on the page need a non-null
					// page.
					AppState.getInstance().showPopup(1522, page.hostView,
							null, page.appContext.unwrapGroup(page.hostView));
					return true;

				case 1533:
					// Only under padding 1602 with an action handler does this open an intent,
					// with the "kfparam" value from the query attached; otherwise it goes on to
					// the page dispatch.
					if (AppState.config.padding == 1602 && AppState.config.getActionHandler() != null)
					{
						Intent intent =
								AppState.config.getActionHandler()
										.createIntent(page, 10320,
												actionData);
						if (intent != null)
						{
							intent.putExtra("kfparam", getUrlParam(
									actionData, "kfparam"));
							AppState.activity.startActivity(intent);
						}
						return true;
					}
					break;

				case 1901:
				case 1902:
					// The view update is posted to the UI thread with the code and the raw,
					// still-encoded data.
					AppState.activity.runOnUiThread(new ViewUpdateTask(
							this, actionCode, actionData));
					return true;

				case 2009:
					AppState.config.getActionHandler().createIntent(page,
							actionCode, actionData);
					break;

				// These codes store the STOCKCODE value under PARAM_STOCKCODE, or "" when it is
				// absent, and then continue to the page dispatch.
				case 2103:
				case 2104:
				case 2151:
				case 2152:
				case 4091:
				case 12318:
				case 16010:
				case 16011:
				{
					Map<String, String> codeParams = new HashMap<String, String>();
					codeParams.clear();
					AppUtil.parseKeyValues(actionData, null, codeParams, "&&", true);
					String stockCode = codeParams.get("STOCKCODE");
					AppUtil.setParam("PARAM_STOCKCODE", stockCode == null ? "" : stockCode);
					break;
				}

				// Under padding 1602 this shows dialog 945 when logged in to trading and 941 when
				// not, with default texts when content is empty. Otherwise, when logged in, an
				// empty content sends result 23 with the decoded "url" value and a non-empty
				// content shows dialog 2128. When not logged in and not under padding 1602,
				// nothing is shown, but true is still returned.
				case 2128:
				{
					String content = getUrlParam(actionData, "content");
					String title = getUrlParam(actionData, "title");
					if (AppState.config.padding == 1602)
					{
						if (AppState.tradeLoggedIn)
							page.showDialog(945, title,
									AppUtil.isEmpty(content) ? "确定要退出当前帐号?"
											: content, 5);
						else
							page.showDialog(941, title,
									AppUtil.isEmpty(content) ? "当前没有账号登录!"
											: content, 1);
					}
					else if (AppState.tradeLoggedIn)
					{
						if (AppUtil.isEmpty(content))
							page.sendResult(actionCode, 23,
									URLDecoder.decode(getUrlParam(actionData, "url")));
						else
							page.showDialog(2128, title, content, 5);
					}
					return true;
				}

				case 2129:
					// Under padding 3600 with a URL, all stored parameters are cleared before
					// these two are set.
					if (AppState.config.padding == 3600
							&& !AppUtil.isEmpty(params.get("URL")))
					{
						AppUtil.clearParams();
						AppUtil.setParam("PARAM_INFO_HSSTRING", "succ2xjt");
						AppUtil.setParam("PARAM_HTTPServer",
								params.get("URL"));
					}
					break;

				case 2147:
				case 10405:
					// Result 23 is sent under code 2128 only when logged in to trading; true is
					// returned in either case.
					if (AppState.tradeLoggedIn)
					{
						page.sendResult(2128, 23, "");
					}
					return true;

				case 2501:
				case 2502:
				case 2503:
				case 2604:
				{
					// Fund codes reuse the stock-code parameter slot, so a missing FUNDCODE leaves
					// it as "".
					Map<String, String> fundParams = new HashMap<String, String>();
					fundParams.clear();
					AppUtil.parseKeyValues(actionData, null, fundParams, "&&", true);
					String fundCode = fundParams.get("FUNDCODE");
					AppUtil.setParam("PARAM_STOCKCODE", fundCode == null ? "" : fundCode);
					break;
				}

				case 3413:
				{
					String content = getUrlParam(actionData, "content");
					String title = getUrlParam(actionData, "title");
					// An empty content shows the page's own dialog for 3413 instead of a titled
					// message.
					if (AppUtil.isEmpty(content))
						page.showActionDialog(3413);
					else
						page.showDialog(3413, title, content, 0);
					return true;
				}

				// Follows the 2128 logic, but outside padding 1602 it depends on
				// AppState.group4000Enabled, and the "url" value is passed on without decoding.
				case 4043:
				{
					String content = getUrlParam(actionData, "content");
					String title = getUrlParam(actionData, "title");
					if (AppState.config.padding == 1602)
					{
						if (AppState.tradeLoggedIn)
							page.showDialog(945, title,
									AppUtil.isEmpty(content) ? "确定要退出当前帐号?"
											: content, 5);
						else
							page.showDialog(941, title,
									AppUtil.isEmpty(content) ? "当前没有账号登录!"
											: content, 1);
					}
					else if (AppState.group4000Enabled)
					{
						if (AppUtil.isEmpty(content))
							page.sendResult(actionCode, 23,
									getUrlParam(actionData, "url"));
						else
							page.showDialog(4043, title, content, 5);
					}
					return true;
				}

				case 10020:
				{
					// The whole data is lowercased so the keys match in any case; the number and
					// message text are lowercased as well. The SMS app opens through a SENDTO
					// intent to "smsto:".
					String lowerAction = actionData.toLowerCase();
					String mobileCode = getUrlParam(lowerAction, "mobilecode");
					String smsContent = getUrlParam(lowerAction, "content");
					Intent smsIntent = new Intent();
					smsIntent.setAction(Intent.ACTION_SENDTO);
					smsIntent.setData(Uri.parse("smsto:" + mobileCode));
					smsIntent.putExtra("sms_body", smsContent);
					AppState.activity.startActivity(smsIntent);
					return true;
				}

				case 10049:
					// Passes 0 to onStatus when "show" is "1" and 100 otherwise.
					if ("1".equals(getUrlParam(actionData, "show")))
						page.onStatus(false, false, 0);
					else
						page.onStatus(false, false, 100);
					return true;

				case 10054:
				{
					// The downloader gets the file type, URL and data parameters, plus the web
					// view when the page is a WebFormView or a WebContainer.
					PdfDownloadTask mPdfDownloadTask =
							new PdfDownloadTask(
									getContext(),
									"",
									params.get("TZTFILETYPE"),
									params.get("URL"), params
											.get("TZTFILEDATA"));
					if (page instanceof WebFormView)
						mPdfDownloadTask
								.setWebView(((WebFormView) page).webView);
					else if (page instanceof WebContainer)
						mPdfDownloadTask
								.setWebView(((WebContainer) page).webView);
					mPdfDownloadTask.execute(false);
					return true;
				}

				case 10055:
					AppState.config.getActionHandler().createIntent(page,
							actionCode, actionData);
					break;

				case 10062:
					// Both placeholders are replaced with the current AppState longitude and
					// latitude, and the result is stored as the server URL and as the server
					// parameters.
					actionData =
							actionData.replace("($tztgpsx)",
									AppState.longitude + "").replace(
									"($tztgpsy)", AppState.latitude + "");
					AppUtil.setParam("PARAM_HTTPServer", actionData);
					AppUtil.setParam("PARAM_HTTPSERVER_PARAM", actionData);
					break;

				case 10064:
					// The stack is popped back to the page recorded as "1035" before 10064 becomes
					// pending; 10065 does the same with "50501".
					dispatcher.popPagesUntil(dispatcher.pageStack, "1035", true);
					page.setPendingPage(10064, false);
					return true;

				case 10065:
					dispatcher.popPagesUntil(dispatcher.pageStack,
							"50501", true);
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM",
							actionCode + "");
					page.setPendingPage(50501, false);
					return true;

				case 10068:
					AppUtil.setParam("PARAM_HTTPSERVER_PARAM", params.get("URL"));
					// The popup URL comes from the "URL" parameter that is stored just above.
					page.appContext.showPopup(actionCode, page.hostView,
							null, page.appContext
									.unwrapGroup(page.hostView));
					return true;

				case 10070:
					page.setPendingPage(10070, true);
					return true;

				case 10071:
					((NotificationManager) AppState.activity
							.getSystemService(Context.NOTIFICATION_SERVICE))
							.cancelAll();
					AppState.getInstance().noReadMsgCount = 0;
					AppState.getInstance().notifyNoReadMsgCount();
					resetUi();
					return true;

				case 10074:
				{
					// CLEARALL=1 clears the app cache and, on a WebPage, runs the JavaScript
					// function named by JSFUNCNAME; any other value asks the AppState connector to
					// refresh.
					boolean clearAll =
							AppUtil.parseInt(params.get("CLEARALL")) == 1;
					if (clearAll)
					{
						FileUtils.clearAppCache(page.getContext());
						if (page instanceof WebPage)
						{
							((WebPage) page).getWebView()
									.loadUrl(
											"javascript:"
													+ params.get("JSFUNCNAME"));
						}
					}
					else
					{
						AppState.getInstance().connector
								.onRefresh(true);
					}

					return true;
				}

				case 10075:
				{
					// Calling toUpperCase on these literal keys leaves them unchanged, since they
					// are already upper case.
					boolean isBlock =
							AppUtil.parseInt(params.get("ISBLOCK"
									.toUpperCase())) == 1;
					int subItemsPos =
							AppUtil.parseInt(params.get("SUBITEMSPOS"
									.toUpperCase()));
					// Rows of the cached menu are read as columns: 0 is the item id, 1 the parent
					// id, 2 the title, 3 the action, 4 the info string and 5 the sort value, as
					// the parameter writes below show. An empty HQMENUITEM returns true at once.
					String hqMenuITem =
							params.get("HQMENUITEM"
									.toUpperCase());
					if (AppUtil.isEmpty(hqMenuITem))
						return true;
					String menu = LinkRequest.skipInvalidLine(AppState.getInstance().readCachedDeviceId());
					// When skipInvalidLine gives null, the login info is saved as "" and the raw
					// text is read again before rows are counted.
					if (menu == null)
					{
						AppState.getInstance().saveLoginInfo("");
						menu = AppState.getInstance().readCachedDeviceId();
					}

					// Rows are counted by '\r' characters; with none, nothing is opened and true
					// is returned.
					int totalRows = LinkRequest.countChar(menu, '\r');
					if (totalRows > 0)
					{
						String[][] items;
						try
						{
							items = LinkRequest.splitLines(menu, totalRows);
						}
						catch (Exception e)
						{
							// retry once with one more row
							totalRows += 1;
							items = LinkRequest.splitLines(menu, totalRows);
						}

						if (items != null)
						{
							for (int i = 0; i < items.length; i++)
							{
								if (hqMenuITem.equals(items[i][0]))
								{
									// Positions 1 and 2 gather the child rows (column 1 equal to
									// the item id) into "|"-joined lines ending in "\r\n". The
									// first child's fields fill the menu parameters, and page 1208
									// or 1505 becomes pending depending on ISBLOCK.
									if (subItemsPos == 1 || subItemsPos == 2)
									{
										String buttonsMenu = "";
										// The scan for children starts at the matched row, so rows
										// above it are never gathered.
										for (int j = i; j < items.length; j++)
										{
											if (items[j][1].equals(hqMenuITem))
											{
												if (AppUtil
														.isEmpty(buttonsMenu))
												{
													AppUtil.setParam(
															"PARAM_HQMENUACTION",
															items[j][3]);
													AppUtil.setParam("PARAM_SORT",
															items[j][5]);
													AppUtil.setParam(
															"PARAM_INFOSTRING",
															items[j][4]);
													AppUtil.setParam("PARAM_TITLE",
															items[j][2]);
												}
												for (int k = 0; k < items[j].length; k++)
												{
													buttonsMenu = buttonsMenu
															+ items[j][k] + "|";
												}
												buttonsMenu = buttonsMenu
														+ "\r\n";
											}
										}
										AppUtil.setParam("PARAM_INFO_SELEETED", "0");
										AppUtil.setParam("PARAM_HQMENUBUTTONS",
												buttonsMenu);
										page.setPendingPage(
												(isBlock ? 1208 : 1505),
												true);
									}
									else if (subItemsPos == 3)
									{
										AppUtil.setParam("PARAM_TITLE",
												items[i][2]);
										AppUtil.setParam("PARAM_HQMENUParentID",
												hqMenuITem);
										AppUtil.setParam("PARAM_INFO_SELEETED", "0");
										AppUtil.setParam("PARAM_HQMENUBUTTONS", "");
										// The page code is looked up from the item id's leading
										// digits, one digit for odd lengths and two for even ones:
										// "12345" gives 1 and "1234" gives 12. When no code is
										// found, 1505 is used.
										int code =
												page.findPageCode(
														AppUtil.parseInt(hqMenuITem
																.length() % 2 == 1 ? hqMenuITem
																.substring(0, 1)
																: hqMenuITem
																		.substring(0, 2)),
														false);
										code = code > 0 ? code : 1505;
										page.setPendingPage(code, true);
									}
									else
									{
										AppUtil.setParam("PARAM_HQMENUACTION",
												items[i][3]);
										AppUtil.setParam("PARAM_SORT",
												items[i][5]);
										AppUtil.setParam("PARAM_INFOSTRING",
												items[i][4]);
										AppUtil.setParam("PARAM_TITLE",
												items[i][2]);
										page.setPendingPage(
												(isBlock ? 1208 : 1505),
												true);
									}
								}
							}
							return true;
						}
					}
					return true;
				}

				default:
				{
					// Codes with no case of their own store STOCKCODE the same way as the stock
					// group above.
					Map<String, String> codeParams = new HashMap<String, String>();
					codeParams.clear();
					AppUtil.parseKeyValues(actionData, null, codeParams, "&&", true);
					String stockCode = codeParams.get("STOCKCODE");
					AppUtil.setParam("PARAM_STOCKCODE", stockCode == null ? "" : stockCode);
					break;
				}
			}

			// With a null page the dispatch below is skipped, yet the method still reports the
			// code as handled.
			if (page != null)
			{
				AppUtil.setParam("PARAM_DATE_BEGIN", "");
				AppUtil.setParam("PARAM_DATE_END", "");

				// Split mode drives navigation through the page's setPendingPage; otherwise the
				// tabbed PadViewGroup that unwrapGroup returns does it.
				if (AppState.config.splitMode)
				{
					switch (actionCode)
					{
						case 1105:
						case 10002:
							// A nested page inside a WebFormView is closed as a popup instead of
							// going back.
							if (page instanceof WebFormView && ((WebFormView) page).nestedPage != null)
							{
								AppState.getInstance().closePopup();
								return true;
							}
							page.onBack();
							break;

						case 1515:
							page.appContext.logout(getContext());
							page.setPendingPage(2001, false);
							break;

						case 2128:
							AppState.getInstance().resetQuote();
							AppState.getInstance().resetTrade();
							break;

						case 10021:
						{
							int value = AppUtil.parseInt(getUrlParam(actionData, "status"));
							if (value == 1)
							{
								AppState.getInstance().closePopup();
								FundSubscribePage subPage = (FundSubscribePage) ((WebFormView) page).nestedPage;
								if (subPage != null)
								{
									subPage.onSubscribeStatus(value);
								}
							}
							break;
						}

						case 10048:
						case 10073:
							if (AppState.config.getActionHandler() != null)
							{
								Intent intent =
										AppState.config.getActionHandler()
												.createIntent(page, actionCode,
														actionData);
								if (intent != null)
								{
									AppState.activity.startActivity(intent);
								}
							}
							break;

						case 10055:
							if (AppState.config.getActionHandler() != null)
							{
								AppState.config.getActionHandler()
										.createIntent(page, actionCode,
												actionData);
							}
							break;

						// Keys are upper-cased and values Uri-decoded into a new map; 10061 data
						// was not URL-decoded earlier. An inner URL that is itself an action link
						// is dispatched recursively as command 0; otherwise the data is stored and
						// page 10061 opens.
						case 10061:
						{
							Map<String, String> rawParams = new HashMap<String, String>();
							rawParams.clear();
							AppUtil.parseKeyValues(actionData, null, rawParams, "&&", true);
							Map<String, String> upperParams;
							if (rawParams.size() > 0)
							{
								upperParams = new HashMap<String, String>();
								upperParams.clear();
								for (Map.Entry<String, String> entry : rawParams.entrySet())
								{
									upperParams.put(entry.getKey().toUpperCase(),
											Uri.decode(entry.getValue()));
								}
								rawParams.clear();
							}
							else
							{
								upperParams = rawParams;
							}

							String innerUrl = upperParams.get("URL");
							if (!AppUtil.isEmpty(innerUrl)
									&& innerUrl.startsWith("http://action"))
							{
								handleAction(page, 0, innerUrl);
								break;
							}
							AppUtil.setParam("PARAM_HTTPSERVER_PARAM", actionData);
							page.setPendingPage(actionCode, true);
							break;
						}

						case 10090:
						{
							// LOGINTYPE "2" takes the path gated by group4000Enabled, where
							// QUITTRADE=1 resets trade state; the trade-login path resets quote
							// state instead. In both, a "URL" parameter opens in a WebPage or
							// through page 1608, and empty data opens 4000 or 2101.
							int quitTrade =
									AppUtil.parseInt(params.get("QUITTRADE"));
							if ("2".equals(params.get("LOGINTYPE")))
							{
								if (AppState.group4000Enabled)
								{
									if (quitTrade == 1)
									{
										AppState.getInstance().resetTrade();
									}

									if (AppUtil.isEmpty(actionData))
									{
										page.setPendingPage(4000, false);
									}
									else if (params != null
											&& !AppUtil.isEmpty(params
													.get("URL")))
									{
										if (page instanceof WebPage)
										{
											((WebPage) page).openUrl(params
													.get("URL"));
										}
										else
										{
											AppUtil.setParam("PARAM_HTTPServer",
													params.get("URL"));
											page.setPendingPage(1608, false);
										}
									}
									else
									{
										page.setPendingPage(4000, false);
									}
								}
								else
									page.setPendingPage(4020, true);
							}
							else if (AppState.tradeLoggedIn)
							{
								if (quitTrade == 1)
								{
									AppState.getInstance().resetQuote();
								}

								if (AppUtil.isEmpty(actionData))
								{
									page.setPendingPage(2101, false);
								}
								else if (params != null
										&& !AppUtil.isEmpty(params.get("URL")))
								{
									if (page instanceof WebPage)
									{
										((WebPage) page).openUrl(params
												.get("URL"));
									}
									else
									{
										AppUtil.setParam("PARAM_HTTPServer",
												params.get("URL"));
										page.setPendingPage(1608, false);
									}
								}
								else
								{
									page.setPendingPage(2101, false);
								}
							}
							else
							{
								page.setPendingPage(10090, true);
							}
							break;
						}

						case 10302:
							// After logout, the page's web view cache is cleared and the whole
							// page stack emptied before 10090 becomes pending.
							page.appContext.logout(getContext());
							if (page instanceof WebFormView
									&& ((WebFormView) page).webView != null)
							{
								((WebFormView) page).webView.ClearWebViewCache();
							}
							else if (page instanceof WebContainer
									&& ((WebContainer) page).webView != null)
							{
								((WebContainer) page).webView.ClearWebViewCache();
							}
							dispatcher.clearPages();
							page.setPendingPage(10090, false);
							break;

						case 10320:
							if (AppState.config.getActionHandler() != null)
							{
								Intent intent =
										AppState.config.getActionHandler()
												.createIntent(page, actionCode,
														actionData);

								if (intent != null)
								{
									// The "kfparam" extra is attached only when the query carries
									// a non-empty value.
									String kfParam = getUrlParam(actionData,
											"kfparam");
									if (!AppUtil.isEmpty(kfParam))
									{
										intent.putExtra("kfparam", kfParam);
									}
									AppState.activity.startActivity(intent);
								}
							}
							break;

						case 10330:
						{
							AppUtil.getParam("PARAM_HTTPSERVER_PARAM",
									true);
							// Opens the "url" query value in a browser through AppState, with this
							// group passed along.
							String url = getUrlParam(actionData, "url");
							AppState.getInstance().openBrowser(
									AppState.activity, url, false,
									this);
							break;
						}

						default:
						{
							// Under padding 2700 the popup is closed first, and 1609 is redirected
							// to 1000 while neither trade login nor AppState.group4000Enabled is
							// set.
							if (AppState.config.padding == 2700)
							{
								AppState.getInstance().closePopup();
								if (!AppState.tradeLoggedIn && !AppState.group4000Enabled
										&& actionCode == 1609)
								{
									actionCode = 1000;
								}
							}

							if (sideView instanceof BottomToolbar
									&& (AppState.config.padding == 1600 || AppState.config.padding == 1602))
							{
								((FormPageLayout) sideView)
										.onSelectAction(actionCode);
							}

							// A "tzttitle" query value becomes the next page title.
							String tabMenu =
									getUrlParam(actionData, "tzttitle");
							if (!AppUtil.isEmpty(tabMenu))
							{
								AppUtil.setParam("PARAM_TITLE", tabMenu);
							}

							// The open flag comes from canOpenPage on the current page's
							// columnIndex, not on actionCode.
							boolean ret =
									canOpenPage(
											page,
											action,
											getPageInfo(currentView).columnIndex);
							page.appContext.resetOnCode(actionCode);
							page.setPendingPage(actionCode, ret);

							break;
						}
					}
				}
				else
				{
					// Outside split mode the page's host view is unwrapped to the PadViewGroup
					// that owns the tabs and the menu.
					PadViewGroup delegate =
							((PadViewGroup) page.appContext
									.unwrapGroup(page.hostView));
					switch (actionCode)
					{
						case 1068:
							delegate.closeSubPage();
							break;

						case 1071:
							// Relative targets are prefixed with the local web server base URL.
							// With a trade login the page opens in a tab at once; otherwise the
							// URL and the pending action are stored and popup 2050 is shown.
							if (!actionData.startsWith("http"))
							{
								actionData = LocalWebServer.getBaseUrl()
										+ "/" + actionData;
							}

							if (AppState.tradeLoggedIn)
							{
								AppUtil.setParam("PARAM_HTTPServer", actionData);
								delegate.selectedUrl = null;
								delegate.openTabUrl("tztdgzqcftrooturl",
										1061, true);
								delegate.setTabTitle("财富通");
								break;
							}

							AppUtil.setParam("PARAM_HTTPServer", actionData);
							delegate.setPendingAction(actionCode);
							AppState.getInstance().showPopup(2050, null,
									null,
									AppState.getInstance().unwrapGroup(rootGroup));
							break;

						case 1074:
							AppUtil.setParam("PARAM_HTTPServer",
									!actionData.startsWith("http") ? LocalWebServer
											.getBaseUrl()
											+ "/" + actionData : actionData);
							AppState.getInstance().showPopup(actionCode,
									null, null,
									AppState.getInstance().unwrapGroup(page.hostView));
							break;

						case 1105:
						case 10002:
							if (page instanceof WebFormView && ((WebFormView) page).nestedPage != null)
							{
								AppState.getInstance().closePopup();
								return true;
							}

							// Web history is used first; with nothing to go back to, a back key is
							// sent to the delegate instead.
							if (page instanceof WebFormView && ((WebFormView) page).webView
									.canGoBack())
							{
								page.onBack();
							}
							else
							{
								delegate.onKeyUp(
										KeyEvent.KEYCODE_BACK, null);
							}
							break;

						case 1515:
							page.appContext.logout(getContext());
							// After logout, code 2001 is routed through the delegate's menu, which
							// selects it only when that menu is tagged 1204.
							onItemClick(delegate,
									delegate.menuView, 2001, "", false);
							break;

						case 1516:
							delegate.switchPage(actionCode, false);
							break;

						// This case and the next three cast the page to WebFormView; prepareView
						// runs before a configured URL is loaded or the view is reloaded.
						case 1527:
							((WebFormView) page).prepareView();
							((WebFormView) page).webView
									.loadUrl(((WebFormView) page)
											.getConfigUrl("tztyujingurl"));
							break;

						case 1533:
							((WebFormView) page).prepareView();
							((WebFormView) page).webView
									.loadUrl(((WebFormView) page)
											.getConfigUrl("tztkefuonlineurl"));
							break;

						case 1964:
						{
							((WebFormView) page).prepareView();
							// The web address is the "tztchaogengoto" setting followed by the
							// "url" query value.
							String urlParam =
									AppState
											.getSystemSettings()
											.getSetting(
													"tztchaogengoto",
													1)
											+ getUrlParam(actionData, "url");
							((WebFormView) page).webView.loadUrl(urlParam);
							break;
						}

						case 1965:
							((WebFormView) page).reloadView();
							break;

						case 2050:
							AppState.getInstance().showPopup(actionCode,
									null, null,
									AppState.getInstance().unwrapGroup(page.hostView));
							break;

						case 10021:
						{
							int value = AppUtil.parseInt(getUrlParam(actionData, "status"));
							if (value == 1)
							{
								AppState.getInstance().closePopup();
								FundSubscribePage subPage = (FundSubscribePage) ((WebFormView) page).nestedPage;
								if (subPage != null)
								{
									subPage.onSubscribeStatus(value);
								}
							}
							break;
						}

						case 10330:
						{
							AppUtil.getParam("PARAM_HTTPSERVER_PARAM",
									true);
							String url = getUrlParam(actionData, "url");
							AppState.getInstance().openBrowser(
									AppState.activity, url, false,
									this);
							break;
						}

						default:
							// Other codes go to onItemClick, which selects or opens them only when
							// the delegate's menu view is tagged 1204.
							onItemClick(delegate,
									delegate.menuView, actionCode, "", false);
							break;
					}
				}
			}

			isHandled = true;
		}
			
		return isHandled;
	}

	/**
	 * Treats the URL as a stock code with optional parameters. "1234" is numeric and shorter than
	 * six characters, so it is padded to "001234". The code sets FormBase.stockCode, and the first
	 * search hit fills the name and market type, with search errors ignored. Split mode opens page
	 * 1600, going back first when the parameters contain "="; otherwise the PadViewGroup shows
	 * stock detail. The result is true for any non-empty code, even with a null page, and false
	 * for an empty URL.
	 */
	public boolean handleUrl(FormPageLayout page, String tempUrl)
	{
		boolean handled = false;
		String url = tempUrl;
		String stockCode = "";
		String param = "";
		int pos = 0;

		if (!AppUtil.isEmpty(url))
		{
			if (url.endsWith("/"))
				url = url.substring(0, url.length() - 1);

			if (url.indexOf("=") >= 0)
			{
				pos = url.indexOf("?");

				// A URL that contains "=" but no "?" is reported as handled without doing
				// anything.
				if (pos < 0)
					return true;
				stockCode = url.substring(0, pos);

				// stockCode is a prefix of url, so this cut equals stockCode without its trailing
				// slash.
				stockCode = stockCode.endsWith("/") ? url.substring(0, stockCode
						.length() - 1) : stockCode;
				param = url.substring(pos + "?".length(), url.length());
			}
			else
			{
				stockCode = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
				param = "";
			}

			if (!AppUtil.isEmpty(stockCode))
			{
				if (AppUtil.isNumeric(stockCode) && stockCode.length() < 6)
					stockCode =
							String
									.format("%06d", AppUtil
											.parseInt(stockCode));

				FormBase.stockCode = stockCode;
				FormBase.stockName = "";
				FormBase.stockType = 0;
				try
				{
					LinkedList results = 
							AppState.getInstance().stockSet.search(stockCode,1);

					if(results!=null&&results.size()>0){
						ListItem item = (ListItem) results.get(0);
						FormBase.stockName = item.name;
						FormBase.stockType = item.marketType;
					}
				}
				catch (Exception e)
				{
				}

				if (page != null)
				{
					
					if(AppState.config.splitMode)
					{
						if(!AppUtil.isEmpty(param)&&param.indexOf("=")>0){
							page.onBack();
						}
						page.setPendingPage(1600, true);
					}
					else
						((PadViewGroup) page.appContext
								.unwrapGroup(rootGroup)).showStockDetail();
				}
				return true;
			}
		}

		return handled;
	}

	/**
	 * Calling it again keeps the existing timer; a daemon timer does not keep the process alive.
	 */
	public void startTimer()
	{
		if (timer == null)
		{
			timer = new Timer(true);
		}
	}

	/**
	 * Cancelled tasks are purged before the timer is cancelled; setting it to null lets startTimer
	 * create a new one.
	 */
	public void stopTimer()
	{
		if (timer != null)
		{
			timer.purge();
			timer.cancel();
		}
		timer = null;
	}

	public void resetUi()
	{
		// The refresh runs later on the UI thread, while the unread count is announced right away
		// from the calling thread.
		AppState.activity.runOnUiThread(new ViewRefreshTask(this));
		AppState.getInstance().notifyNoReadMsgCount();
	}
	
	public void confirmExit(){
		// Restricted kinds skip the dialog and feed request 939 with result 23 straight to
		// onDialogResult, which refreshes the page. Otherwise a ConfirmDialog is built with this
		// group and the same request code.
		if(AppState.isRestrictedKind())
			onDialogResult(939, 23, "");
		else
    	new ConfirmDialog( AppState.activity,
				this,
				939,"","您确定退出程序么？",
				0);
	}
	
	/**
	 * Does nothing under padding 2900 or before layoutRects has created the bar. The bar is added
	 * only when no child is tagged 999, and the empty tag keeps its "999" tag.
	 */
	public void showLoading(){
		if(AppState.config.padding!=2900)
		{
			if(loadingBar!=null)
			{
				loadingBar.setVisibility(View.VISIBLE);
				
				if(findChildByTag(999)==null)
					addViewWithTag(loadingBar, "");
			}
		}
	}
	/**
	 * Hides the bar and detaches it only while a child tagged 999 is present, with the same
	 * padding 2900 exception.
	 */
	public void hideLoading(){
		if(AppState.config.padding!=2900)
		{
		
			if(loadingBar!=null)
			{
				loadingBar.setVisibility(View.GONE);
				if(findChildByTag(999)!=null)
					removeView(loadingBar);
			}
			
		}
	}
	
	protected void onClear(){}

	/**
	 * removeView first detaches the child when a child with the same positive numeric tag is
	 * present, so adding a view that is already shown does not add it twice. The child is then
	 * made visible, given the tag if one is passed, and has its focus cleared.
	 */
	public void addViewWithTag(View child, String tag)
	{
		if (child != null)
		{
			removeView(child);
			
			if (child.getVisibility() != View.VISIBLE)
				child.setVisibility(View.VISIBLE);
			if (!AppUtil.isEmpty(tag))
				child.setTag(tag);

			child.clearFocus();
			addView(child);
		}
	}

	/**
	 * Shows view as the current page under key; the page that was current is taken off.
	 */
	public void onViewAdded(View view, String key)
	{
		if (view == null)
			return;
		// The outgoing view is hidden and detached through super.removeView, which bypasses the
		// tag check; when the same view is shown again, addViewWithTag handles the re-add.
		if (currentView != null && currentView != view)
		{
			currentView.setVisibility(GONE);
			super.removeView(currentView);
		}
		addViewWithTag(view, key);
		currentView = view;
		requestLayout();
	}

	/**
	 * Unwraps a MyScrollView to its content, then reads pageInfo from a FormBase or formInfo from
	 * a FormPageLayout. A null view, an empty scroll view, any other type or any exception gives
	 * null.
	 */
	public SessionState getPageInfo(View view)
	{
		SessionState page = null;

		if (view == null)
			return page;

		try
		{
			if (view instanceof MyScrollView)
			{
				MyScrollView scrollView = (MyScrollView) view;
				if (scrollView.contentView == null)
					return null;

				if (scrollView.contentView instanceof FormBase)
				{
					page = ((FormBase) scrollView.contentView).pageInfo;
				}
				else if (scrollView.contentView instanceof FormPageLayout)
					page = ((FormPageLayout) scrollView.contentView).formInfo;

			}
			else
			{

				if (view instanceof FormBase)
				{
					page = ((FormBase) view).pageInfo;
				}
				else if (view instanceof FormPageLayout)
					page = ((FormPageLayout) view).formInfo;
			}
		}
		catch (Exception e)
		{
		}

		return page;
	}

	public void onTitleChanged(String title)
	{

	}

	public void onPageShown()
	{

	}

	public void refreshView(View view)
	{

		// Only PageView instances are refreshed, and any exception from refresh is swallowed.
		try
		{

			if (view != null && view instanceof PageView)
				((PageView) view).refresh();

		}
		catch (Exception e)
		{
		}

	}
	
	public boolean handleTelUrl(String url){
		boolean handled = false;
		if (url.startsWith("tel:"))
		{
			url = "http://" + url;
		}

		String regex = "\\d{2,4}-\\d{7,8}";
		switch (AppState.config.padding)
		{
			case 2500:
			case 3100:
				regex = "\\d{2,4}-\\d{2,8}-?\\d{0,8}";
				break;
		}

		Pattern pattern = Pattern.compile(regex);
		boolean isNumber = pattern.matcher(url).matches() || AppUtil.isNumeric(url);

		if (isNumber || url.startsWith("http://tel:"))
		{
			String num = "";
			if (!isNumber)
			{

				int backCount = url.endsWith("/") ? 1 : 0;
				num =
						url.substring("http://tel:".length(), url.length()
								- backCount);
			}
			else
			{
				num = url;
			}

			pattern.matcher(num);
			String msg = "确定拨打电话:";

			// Padding 2000 puts a longer preface before the standard confirmation text.
			switch (AppState.config.padding)
			{
				case 2000:
					msg =
							("      想知道您的理财需求吗？想获得实用的理财方法吗？"
									+ "想定制专属于您的理财服务吗？请登录www.wealth-service.example进行“理财定位测试”，精准把握您的理财需求，免费体验“优选理财”为您提供的贵宾级证券经纪服务，祝您实现财富增长。"
									+ "\r\n\r\n" + "确定拨打电话:");
					break;
			}

			String telContent = msg + num;
			// With an action handler, the number goes to a JsDialogPage and the handler shows it
			// as dialog 951; otherwise an AlertDialog dials through CallClickListener when
			// confirmed.
			if (AppState.config.getActionHandler() != null)
			{
				JsDialogPage dialog =
						new JsDialogPage(AppState.activity, null, 0,
								new Bounds());
				dialog.setPhoneNumber(num);
				AppState.config.getActionHandler().handleClick(getContext(), dialog, 951, "", telContent, 0);

			}
			else
			{
				new AlertDialog.Builder(AppState.activity).setTitle(
						AppState.getInstance().dialogTitle).setMessage(
						telContent + "?").setPositiveButton("确定",
						new CallClickListener(this, num)).setNegativeButton(
						"取消", new CancelClickListener(this)).show();
			}

			handled = true;
		}
		return handled;
	}

	public boolean needsConfirm()
	{
		return false;
	}

	/**
	 * Each touch that passes through increments the shared AppState touch counter; interception
	 * itself follows the superclass.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		AppState.getInstance().touchCount+=1;

		boolean bStop = super.onInterceptTouchEvent(ev);
		return bStop;
	}
	
	/**
	 * Key events go to the current view; with no current view, or when it throws, false is
	 * returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		try
		{
			if (currentView != null)
				return currentView.onKeyDown(keyCode, event);
		}
		catch (Exception e)
		{
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		try
		{

			if (currentView != null)
				return currentView.onKeyUp(keyCode, event);

		}
		catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * Lays out no children itself.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{

	}

	/**
	 * Runs only when the height shrinks with the width not grown, a shift is pending, and the
	 * anchor is positive and at or below the new height. For example, with h 900 and anchor 1000
	 * the shift is -100, minus 20, so every child moves up 120 px. An anchor equal to h gives
	 * -220. Both AppState values are then reset, so each pending shift is applied once.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// shift children up when the view shrinks below the pending anchor
		if (oldh > 0 && oldw > 0 && w <= oldw && h < oldh && AppState.pendingShift > 0 && AppState.shiftAnchor > 0
				&& AppState.shiftAnchor >= h)
		{
			int curShift = h - AppState.shiftAnchor;
			curShift = curShift >= 0 ? -200 : curShift;
			curShift -= 20;

			int count = this.getChildCount();
			if (count > 0)
			{
				for (int i = 0; i < count; i++)
				{
					View child = this.getChildAt(i);
					child.offsetTopAndBottom(curShift);
				}
			}

			AppState.pendingShift = 0;
			AppState.shiftAnchor = 0;
		}
	}

	/**
	 * Removes and hides the passed view only when it has a tag and some child has the same
	 * positive numeric tag. A view with no tag or a tag of zero or less is never removed through
	 * this method, and every child needs a non-null tag.
	 */
	@Override
	public void removeView(View view)
	{
		if (view != null && view.getTag() != null)
		{
			int tag = AppUtil.parseInt(view.getTag().toString());
			View child = null;
			int childTag = 0;
			int count = this.getChildCount();
			for (int i = 0; i < count; i++)
			{
				child = this.getChildAt(i);
				childTag = AppUtil.parseInt(child.getTag().toString());
				if (tag > 0 && childTag == tag)
				{
					view.setVisibility(GONE);
					super.removeView(view);
					break;
				}
			}
		}
		
	}


	// ---- Members that the pages use on the view group (aliases of one line where the member
	// stands here under another name; plain fields for what callers only set and read).
	public PageStack autoReload, pageStack;
	/**
	 * popup starts out as the same PopupWindow as popupMenu; assigning either field later does not
	 * change the other.
	 */
	public android.widget.PopupWindow popupMenu = new android.widget.PopupWindow(), popup = popupMenu;
	public View headerView, header;
	public Bounds titleView, pendingLog;
	public int minSize, fullWidth, currentIndex;
	public com.zalravel.android.simple.tool.AccountInfo lastZxAddress;
	/**
	 * Holds the AppState singleton as it was when this group was built.
	 */
	public AppState pageIndex = AppState.getInstance();

	/** The market summary bar (page 1099) that a quote detail page shows above its content. */
	public View tabName;
	public void createTimer() { startTimer(); }

	/**
	 * These three read currentView and ignore their argument; findPage below does use its
	 * argument.
	 */
	public PageView findPageView(View view) { return getFormView(view); }
	public PageView getCurrentPage(View view) { return getFormView(view); }
	public PageView findForm(View view) { return getFormView(view); }
	public SessionState findPage(View view) { return getPageInfo(view); }
	/**
	 * Ignores the index and describes the current view.
	 */
	public SessionState findItem(int index) { return getPageInfo(currentView); }
	/**
	 * Each of these rebuilds the status text, which also updates textWidth and, for type 1, the
	 * trade flag on quoteView.
	 */
	public String getTitleArea(int type) { return buildStatusText(type); }
	public String getPageTitle(int type) { return buildStatusText(type); }
	public String getCaption(int type) { return buildStatusText(type); }
	public String getText(int type) { return buildStatusText(type); }
	public String getMenuTitle(int type) { return buildStatusText(type); }
	public View getPanel(int tag) { return findChildByTag(tag); }
	public void showToolbar() { if (bottomView != null) bottomView.setVisibility(View.VISIBLE); }
	public void hideToolbar() { if (bottomView != null) bottomView.setVisibility(View.GONE); }
	public void resetCurrentPage() { resetUi(); }
	public void refreshViews() { refreshView(currentView); }
	public void refreshPage() { refreshView(currentView); }
	/**
	 * Builds an ACTION_UP back key event and forwards it to the current view through onKeyUp.
	 */
	public void handleBack() { onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); }
	public boolean dialPhone(String phone) { return handleTelUrl("tel:" + phone); }
	/**
	 * After AppState refreshes its addresses, its lastZxAddress is copied into this group's field.
	 */
	public void refreshAddresses() { AppState.getInstance().refreshAddresses(); lastZxAddress = AppState.lastZxAddress; }
	/**
	 * A page that is not a FormPageLayout is passed on as null, so parameters are still stored,
	 * but cases that use the page directly need a real one.
	 */
	public boolean openPageType(View page, int command, String action) { return handleAction(page instanceof FormPageLayout ? (FormPageLayout) page : null, command, action); }
	public boolean onPageType(View page, int command, String action) { return openPageType(page, command, action); }
	public boolean dispatch(View page, int command, String action) { return openPageType(page, command, action); }
	/**
	 * onPageItemClick is empty in this class, so opening a stock here only takes effect in a
	 * subclass that overrides it.
	 */
	public void openStock(View page, String code) { onPageItemClick(null, page, 1600, code, true, false); }
	public boolean onCallAction(String phone) { return handleTelUrl(phone); }
	public void onStock(View page, String code) { openStock(page, code); }
	/**
	 * This one-argument overload goes to phone-link handling, not to the action-code dispatch.
	 */
	public boolean handleAction(String action) { return handleTelUrl(action); }
}
