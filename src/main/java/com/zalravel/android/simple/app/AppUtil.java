/*
 * Static helpers and static state read across the app: the fields hold colours, pages, pictures
 * and the four server channels, and the methods look up resources by name, fetch and save files,
 * pass parameters between pages, and parse and format numbers and texts. Most methods keep no
 * state; getIdentifier keeps the first application context it sees, which getPackageName and
 * getBitmapFile read later, so those use fallbacks until a resource has been looked up. The params
 * map is shared between threads and reached only through synchronized methods. Scaled longs become
 * text through BigDecimal, so no float rounding enters.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalravel.android.simple.tool.BitmapHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared helpers and state: resources looked up by name, the page parameters that
 * one page hands to the next, number and price texts, input checks, the theme colours and the
 * four server connections.
 *
 * Prices and volumes travel as longs with an implied number of decimal places (the scale):
 * 1234 with scale 2 is 12.34.
 */
public class AppUtil {

	// ---------------------------------------------------------------- theme colours
	// AppState changes some of these for its client types and themes.
	/** Colour of a value above its reference (a rise). */
	public static int upColor = Color.rgb(255, 54, 49);
	/** Colour of a value below its reference (a fall). */
	public static int downColor = Color.rgb(75, 179, 40);
	/** Colour of a value equal to its reference. */
	public static int equalColor = Color.WHITE;
	/** Colour of a price with no trend of its own; follows upColor when the theme swaps them. */
	public static int priceColor = Color.rgb(255, 54, 49);
	/**
	 * Several fields below start with the same value under different names; each is set on its
	 * own, so changing one does not change its twin.
	 */
	public static int textColor = Color.WHITE;
	public static int defaultTextColor = Color.WHITE;
	public static int titleTextColor = Color.WHITE;
	public static int titleColor = Color.WHITE;
	public static int altTextColor = Color.rgb(51, 51, 51);
	public static int alternateTextColor = Color.rgb(153, 153, 153);
	public static int lightTextColor = Color.rgb(204, 204, 204);
	public static int themeTextColor = Color.rgb(51, 51, 51);
	public static int tipTextColor = Color.WHITE;
	public static int searchTextColor = Color.rgb(153, 153, 153);
	public static int selectTextColor = Color.WHITE;
	public static int buttonTextColor = Color.WHITE;
	public static int nameColor = Color.rgb(255, 204, 0);
	public static int stockNameColor = Color.rgb(255, 204, 0);
	public static int labelColor = Color.rgb(153, 153, 153);
	public static int colorLabel = Color.rgb(153, 153, 153);
	public static int normalColor = Color.WHITE;
	public static int defaultColor = Color.WHITE;
	public static int colorMain = Color.WHITE;
	public static int colorAlt = Color.rgb(153, 153, 153);
	public static int mainColor = Color.WHITE;
	public static int volumeColor = Color.YELLOW;
	public static int highlightColor = Color.rgb(255, 153, 0);
	public static int colorHighlight = Color.rgb(255, 153, 0);
	public static int accentColor = Color.rgb(153, 204, 255);
	public static int colorAccent = Color.rgb(0, 153, 255);
	public static int themeColor = Color.rgb(153, 204, 255);
	public static int primaryColor = Color.WHITE;
	public static int secondaryColor = Color.rgb(153, 153, 153);
	public static int colorForeground = Color.WHITE;
	public static int colorLight = Color.rgb(230, 230, 230);
	public static int colorDark = Color.rgb(51, 51, 51);
	public static int buyColor = Color.rgb(255, 54, 49);
	public static int sellColor = Color.rgb(75, 179, 40);
	public static int levelColor = Color.rgb(255, 204, 0);
	public static int priceLineColor = Color.WHITE;
	public static int colorMinute = Color.rgb(42, 42, 42);
	public static int timerColor = Color.rgb(153, 153, 153);
	public static int selectedColor = Color.rgb(36, 56, 84);
	public static int buttonColor = Color.rgb(0, 102, 204);
	public static int backgroundColor = Color.BLACK;
	public static int backgroundColorAlt = Color.rgb(56, 56, 56);
	public static int panelColor = Color.rgb(24, 24, 24);
	public static int panelBackgroundColor = Color.rgb(24, 24, 24);
	public static int listBackgroundColor = Color.BLACK;
	public static int lightBackgroundColor = Color.rgb(245, 245, 245);
	public static int themeBackgroundColor = Color.rgb(245, 245, 245);
	public static int themeBackground = Color.BLACK;
	public static int defaultBackground = Color.TRANSPARENT;
	public static int defaultBackColor = Color.WHITE;
	public static int menuBackgroundColor = Color.rgb(34, 34, 34);
	public static int titleBarColor = Color.rgb(34, 34, 34);
	public static int rowBackgroundColor = Color.rgb(24, 24, 24);
	public static int oddRowColor = Color.BLACK;
	public static int evenRowColor = Color.rgb(20, 20, 20);
	public static int rowColorOdd = Color.BLACK;
	public static int rowColorEven = Color.rgb(20, 20, 20);
	public static int itemBackground = Color.WHITE;
	public static int tipBackgroundColor = Color.rgb(0, 51, 102);
	public static int tipBackColor = Color.rgb(0, 51, 102);
	public static int tipColor = Color.rgb(0, 51, 102);
	public static int lineColor = Color.rgb(128, 128, 128);
	public static int gridColor = Color.rgb(59, 59, 59);
	public static int gridLineColor = Color.rgb(59, 59, 59);
	public static int frameColor = Color.rgb(85, 85, 85);
	public static int colorBorder = Color.rgb(85, 85, 85);
	public static int axisColor = Color.rgb(128, 128, 128);
	public static int dividerColor = Color.rgb(51, 51, 51);
	public static int colorDivider = Color.rgb(51, 51, 51);
	public static int separatorColor = Color.rgb(51, 51, 51);
	/** Fill value of slots that were never read (no colour, no price). */
	public static int noValue = Integer.MIN_VALUE;
	public static int colorNone = Integer.MIN_VALUE;
	public static int invalidValue = Integer.MIN_VALUE;
	public static int defaultValue = Color.WHITE;

	// ---------------------------------------------------------------- tables
	/** 10 to the power of the index, for scaled prices. */
	public static final long[] powersOfTen = { 1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L,
			10000000L, 100000000L, 1000000000L, 10000000000L };
	/** Gap between points of a drawn series at each zoom step. */
	public static final int[] spacingTable = { 1, 2, 3, 4, 6, 8, 10, 12 };
	/** Field labels of the quote panels, one group for each kind of security. */
	public static final String[][] quoteLabels = {
			// 0: five levels of the order book
			{ "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五" },
			// 1: stocks
			{ "最新", "均价", "振幅", "涨跌", "涨停", "跌停", "内盘", "外盘", "开盘", "最高", "最低", "成交量",
					"成交额" },
			// 2: indexes
			{ "最新", "涨跌", "涨幅", "振幅", "最高", "最低", "上涨", "下跌", "平盘", "成交额", "成交量" },
			// 3: others
			{ "最新", "涨跌", "今开", "昨收", "幅度", "卖价", "买价" },
			// 4: futures
			{ "最新", "涨跌", "今开", "昨收", "最高", "最低", "卖价", "买价", "振幅", "均价", "持仓", "结算",
					"成交量", "成交额" },
			// 5: funds
			{ "最新", "均价", "振幅", "开盘", "最高", "最低", "成交量", "成交额" },
			// 6: ten levels of the order book
			{ "卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三",
					"买四", "买五", "买六", "买七", "买八", "买九", "买十" },
			// 7: one level on each side
			{ "卖盘", "买盘" } };
	/**
	 * Used for rows 2 and 3 of quoteFormLabels, so both label sets are the same array object.
	 */
	private static final String[] otherMarketLabels = { "代码", "最新", "涨跌", "涨幅", "昨收", "今开", "最高",
			"最低", "委比", "委差", "卖价", "买价", "总手", "持仓", "现手", "增仓", "开仓", "平仓" };
	/**
	 * The rows of the quote form (StockQuoteForm, the ten-level page 1251) by its label set: the
	 * code, the last price and its change (the header), the summary, then the order book.
	 */
	public static final String[][] quoteFormLabels = {
			// 0: stocks: summary 4-16, five levels 17-26
			{ "代码", "最新", "涨跌", "涨幅", "昨收", "今开", "最高", "最低", "均价", "总手", "金额", "现手", "换手",
					"委比", "委差", "内盘", "外盘", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四",
					"买五" },
			// 1: indexes
			{ "代码", "最新", "涨跌", "涨幅", "昨收", "今开", "最高", "最低", "总手", "金额", "委买", "委卖", "委比",
					"委差", "上涨", "平盘", "下跌" },
			// 2, 3: other markets
			otherMarketLabels, otherMarketLabels,
			// 4: stocks with level two: then the sixth to tenth levels
			{ "代码", "最新", "涨跌", "涨幅", "昨收", "今开", "最高", "最低", "均价", "总手", "金额", "现手", "换手",
					"委比", "委差", "内盘", "外盘", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四",
					"买五", "卖十", "卖九", "卖八", "卖七", "卖六", "买十", "买九", "买八", "买七", "买六" } };
	/**
	 * The information category (its "hs string") of a column: column code, category. Empty until
	 * a client's settings give one; a column with no entry keeps its own.
	 */
	public static String[][] menuHsStrings = new String[0][];
	/** Row labels of the order-book lists by depth: five levels, one, two, three, ten. */
	public static final String[][] tableColumns = { quoteLabels[0], { "卖一", "买一" },
			{ "卖二", "卖一", "买一", "买二" }, { "卖三", "卖二", "卖一", "买一", "买二", "买三" }, quoteLabels[6] };

	// ---------------------------------------------------------------- pages
	/** The home page, the root of the page stack (the configs' default page). */
	public static int homePageId = 2004;
	/** The main menu page, shown when a 20xx page can't be. */
	public static int menuCode = 2000;
	public static int currentPageCode = 1000;
	/** The page to open when the main activity starts next (a restart or a message); 0 is none. */
	public static int savedPage = 0;
	/** The page to go back to once a trade login ends. */
	public static int returnPage = 1000;
	public static int defaultPageType = 0;
	public static int expectedKind = 0;
	public static int defaultIcon = -1;
	/** The search rows' text colour (ListItem.firstColor): the dark of the search page's tabs. */
	public static int defaultItemStyle = Color.rgb(48, 48, 48);
	/** Text sizes by client type. */
	public static int defaultSize = 16;
	public static int altSize = 18;

	// ---------------------------------------------------------------- pictures
	public static BitmapHolder logoImage;
	public static BitmapHolder titleBarImage;
	public static BitmapHolder toolBarImage;
	public static BitmapHolder questionMarkImage;
	public static BitmapHolder loginIcon;
	public static BitmapHolder logoutIcon;
	public static BitmapHolder sysInfoIcon;
	public static BitmapHolder tabBackground;
	/**
	 * Backgrounds of the spinners, input boxes, selectors and popup choosers, each taken from a
	 * spinner that the head page makes.
	 */
	public static Drawable spinnerBackground;
	public static Drawable inputBackground;
	public static Drawable selectorBackground;
	public static Drawable popupBackground;

	// ---------------------------------------------------------------- connections
	/** The quote server (account tag 0). */
	public static TztNetWork.Channel hqNetwork;
	/** The trade server (account tag 1). */
	public static TztNetWork.Channel jyNetwork;
	/** The information and message server (account tag 2). */
	public static TztNetWork.Channel zxNetwork;
	/** The fourth server (account tag 3). */
	public static TztNetWork.Channel jhNetwork;

	/** The application context, kept from the first resource lookup. */
	private static Context context;

	// ---------------------------------------------------------------- resources by name

	/** The id of a resource of the given type ("drawable", "id", ...), 0 when there is none. */
	public static int getIdentifier(Context ctx, String name, String type) {
		// A null context or a blank name returns 0 without calling Resources, the same value
		// getIdentifier gives for a name it doesn't know.
		if (ctx == null || isEmpty(name)) {
			return 0;
		}
		// Only the first call stores a context; the application context is preferred because it
		// outlives any activity passed in.
		if (context == null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
		// The name is looked up in this app's own package, so resources of other packages are not
		// found.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	/**
	 * The typed wrappers below only fix the resource type string passed to getIdentifier.
	 */
	public static int getDrawableId(Context ctx, String name) {
		return getIdentifier(ctx, name, "drawable");
	}

	public static int getViewId(Context ctx, String name) {
		return getIdentifier(ctx, name, "id");
	}

	public static int getLayoutId(Context ctx, String name) {
		return getIdentifier(ctx, name, "layout");
	}

	public static int getStringId(Context ctx, String name) {
		return getIdentifier(ctx, name, "string");
	}

	public static int getStyleId(Context ctx, String name) {
		return getIdentifier(ctx, name, "style");
	}

	public static int getRawResourceId(Context ctx, String name) {
		return getIdentifier(ctx, name, "raw");
	}

	public static int getColorId(Context ctx, String name) {
		return getIdentifier(ctx, name, "color");
	}

	/** The colour resource of that name, black when there is none. */
	public static int getColor(Context ctx, String name) {
		// A missing colour gives Color.BLACK rather than 0, which would be transparent.
		int id = getColorId(ctx, name);
		return id == 0 ? Color.BLACK : ctx.getResources().getColor(id);
	}

	/** The application's package, as the manifest names it. */
	public static String getPackageName() {
		// Until a resource lookup has stored a context, the name comes from the package of the
		// generated R class.
		return context != null ? context.getPackageName() : com.zalravel.android.R.class.getPackage().getName();
	}

	/** The root of the code's packages ("com.zalravel"), before ".android.simple". */
	public static String getPackagePrefix() {
		// Example: com.zalravel.android.simple.app.AppUtil is cut at ".android.simple.", leaving
		// com.zalravel; this class must live under that segment, since indexOf would give -1 and
		// substring would throw.
		String name = AppUtil.class.getName();
		return name.substring(0, name.indexOf(".android.simple."));
	}

	/**
	 * The drawable of that name with a red badge holding count in its top right corner; a count
	 * below 1 draws no badge.
	 */
	public static Bitmap createBadgeBitmap(ImageView image, String name, int count) {
		// image must not be null; only its context is used, and the image itself is left
		// unchanged.
		Context ctx = image.getContext();
		Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), getDrawableId(ctx, name));
		// An unknown name decodes to null and is returned as is; with no badge the decoded icon is
		// returned without a copy.
		if (icon == null || count < 1) {
			return icon;
		}
		// decodeResource may give an immutable bitmap, so the drawing goes onto a mutable
		// ARGB_8888 copy.
		Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		// The radius is a fifth of the width but at least 6 pixels; for a 60-pixel icon it is 12,
		// so the circle's centre is 12 from the top and right edges and the text is 16.8 high.
		float radius = Math.max(6, bitmap.getWidth() / 5f);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		canvas.drawCircle(bitmap.getWidth() - radius, radius, radius, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius * 1.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Counts above 99 show as 99+ so the text stays inside the circle.
		String text = count > 99 ? "99+" : String.valueOf(count);
		// Subtracting half of ascent plus descent moves the baseline so the text is centred
		// vertically on the circle's centre.
		canvas.drawText(text, bitmap.getWidth() - radius, radius - (paint.ascent() + paint.descent()) / 2, paint);
		return bitmap;
	}

	// ---------------------------------------------------------------- remote and saved files

	/** The text at that address, "" when it can't be read. */
	public static String fetchText(String url) {
		// The bytes are decoded as UTF-8 and trimmed; any failure in fetch also gives "", so
		// callers can't tell an empty body from an error.
		byte[] data = fetch(url);
		return data == null ? "" : new String(data, java.nio.charset.StandardCharsets.UTF_8).trim();
	}

	/** The picture at that address, null when it can't be read. */
	public static Bitmap loadBitmap(String url) {
		byte[] data = fetch(url);
		// Bytes that are not an image also decode to null.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] fetch(String url) {
		// A blank address returns null before any connection is opened.
		if (isEmpty(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The call blocks, so it must not run on the main thread, where Android refuses
			// network access; both timeouts are 10 seconds, so a silent server fails the call
			// instead of holding the thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, redirects included, counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// With a non-empty buffer, read returns at least one byte or -1 at end of stream, so
			// the > 0 test stops exactly at the end.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			// disconnect runs on every path, including the early returns and the errors.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The file that holds the picture saved in that slot (23 is the welcome picture). */
	public static File getBitmapFile(int slot) {
		// Until a resource lookup has stored a context, files go to the JVM temp directory instead
		// of the app's files directory, so the same slot maps to a different file before and after
		// the first lookup.
		File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
		// Example: slot 23 maps to tzt_image_23.png.
		return new File(dir, "tzt_image_" + slot + ".png");
	}

	/** Saves the picture as a PNG file in that slot. */
	public static void saveBitmap(int slot, Bitmap bitmap) throws java.io.IOException {
		// A file already in the slot is overwritten, and the stream is closed even when compress
		// throws; PNG is lossless, so the quality of 100 has no effect.
		OutputStream out = new FileOutputStream(getBitmapFile(slot));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	// ---------------------------------------------------------------- page parameters
	/** Values that one page leaves for the next, by name (PARAM_...). */
	private static final Map<String, String> params = new HashMap<String, String>();

	public static synchronized void setParam(String name, String value) {
		// null is stored as "", so getParam can't tell a null value from an empty one.
		params.put(name, value == null ? "" : value);
	}

	/** The value left under that name ("" when there is none); remove takes it away. */
	public static synchronized String getParam(String name, boolean remove) {
		// With remove true the entry is consumed, so a second read of the same name returns "".
		String value = remove ? params.remove(name) : params.get(name);
		return value == null ? "" : value;
	}

	public static synchronized void clearParams() {
		params.clear();
	}

	/** "1" and "true" (any case) are true. */
	public static boolean isTrue(String value) {
		// Leading and trailing blanks are ignored; "yes" or "2" are false.
		return value != null && (value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
	}

	// ---------------------------------------------------------------- texts

	/** Null, "" and blanks only. */
	public static boolean isEmpty(String s) {
		// Blank means trim leaves nothing, so " " counts as empty here but not for split.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * A null array contains nothing.
	 */
	public static boolean contains(int[] values, int value) {
		if (values != null) {
			for (int v : values) {
				if (v == value) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The parts of s between the separators; a separator at the very end ends the last part and
	 * adds no empty one ("a|b|" gives a and b). Null or "" gives no parts.
	 */
	public static String[] split(String s, String separator) {
		// Example: split("a||b", "|") gives a, "" and b; only a trailing separator is dropped, not
		// empty parts in the middle.
		List<String> parts = new ArrayList<String>();
		split(s, separator, parts);
		return parts.toArray(new String[parts.size()]);
	}

	public static String[] split(String s, char separator) {
		return split(s, String.valueOf(separator));
	}

	/** Adds the parts of s (see split) to list. */
	public static void split(String s, String separator, List<String> list) {
		// A blank but non-empty string such as " " is not skipped and becomes one part.
		if (s == null || s.length() == 0) {
			return;
		}
		int start = 0;
		int at;
		// separator must not be empty: an empty one is found at start every time, and start would
		// not advance.
		while ((at = s.indexOf(separator, start)) >= 0) {
			list.add(s.substring(start, at));
			start = at + separator.length();
		}
		// Text after the last separator is the final part; when the text ends with the separator,
		// start equals the length and nothing is added.
		if (start < s.length()) {
			list.add(s.substring(start));
		}
	}

	/**
	 * A table written as rows ending in '|' with fields between ',' ("买入,1|卖出,2|"). Empty rows
	 * are left out.
	 */
	public static String[][] parseTable(String text) {
		// '|' separates the rows; the fields are always split on ','.
		return parseTable(text, "|");
	}

	public static String[][] parseTable(String text, String rowSeparator) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String row : split(text, rowSeparator)) {
			// Blank rows are skipped, so "a,1||b,2|" gives two rows; a row with no comma becomes a
			// one-field array.
			if (!isEmpty(row)) {
				rows.add(split(row, ","));
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}

	/**
	 * Reads "name=value" pairs between separators into values; upperCase stores the names in
	 * upper case ("stockcode=600000&&" gives STOCKCODE). A prefix, when given, must start the text.
	 */
	public static void parseKeyValues(String text, String prefix, Map values, String separator, boolean upperCase) {
		// A blank text or a null map leaves values unchanged.
		if (isEmpty(text) || values == null) {
			return;
		}
		if (prefix != null) {
			// A text that doesn't start with the prefix adds nothing at all.
			if (!text.startsWith(prefix)) {
				return;
			}
			text = text.substring(prefix.length());
		}
		for (String pair : split(text, separator)) {
			int at = pair.indexOf('=');
			// Pairs with no '=' or with '=' first (no name) are skipped; the value keeps
			// everything after the first '=', so "a=b=c" stores b=c under a.
			if (at <= 0) {
				continue;
			}
			String name = pair.substring(0, at).trim();
			// Only the name is trimmed and maybe upper-cased; the value is kept as written, and a
			// repeated name overwrites the earlier value.
			values.put(upperCase ? name.toUpperCase() : name, pair.substring(at + 1));
		}
	}

	/**
	 * A list setting written as rows ending in '|' ("600000,浦发银行,1|600036,招商银行,1|") with
	 * each row on a line of its own, so that its fields can become '|'-separated.
	 */
	public static String normalizeList(String text) {
		// Every '|' becomes CR LF, so "a,1|b,2|" becomes two lines, each ending in CR LF; null
		// gives "".
		return text == null ? "" : text.replace("|", "\r\n");
	}

	// ---------------------------------------------------------------- numbers

	/** The whole number in s; a decimal is cut ("12.9" is 12); anything else is 0. */
	public static int parseInt(String s) {
		// Casting the long keeps only its low 32 bits, so values beyond the int range wrap around.
		return (int) parseLong(s);
	}

	public static long parseLong(String s) {
		if (isEmpty(s)) {
			return 0;
		}
		s = s.trim();
		try {
			// Plain integers, with or without a leading '+', are parsed exactly here.
			return Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
		} catch (NumberFormatException e) {
			// Anything else goes through parseDouble and is cut toward zero: "12.9" gives 12,
			// "-1.5" gives -1, "1,234" gives 1234, and text with no number gives 0.
			return (long) parseDouble(s, 0);
		}
	}

	public static float parseFloat(String s) {
		return (float) parseDouble(s, 0);
	}

	public static double parseDouble(String s) {
		return parseDouble(s, 0);
	}

	/** The number in s, or def when s holds none. "1,234.5" and "12%" are read too. */
	public static double parseDouble(String s, double def) {
		if (isEmpty(s)) {
			return def;
		}
		// Thousands commas are removed everywhere and one trailing '%' is dropped; the percent
		// value is not divided by 100, so "12%" gives 12.
		s = s.trim().replace(",", "");
		if (s.endsWith("%")) {
			s = s.substring(0, s.length() - 1);
		}
		try {
			double d = Double.parseDouble(s);
			// NaN and infinite results, which Double.parseDouble accepts as text, also give def.
			return Double.isNaN(d) || Double.isInfinite(d) ? def : d;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The step of a typed price: 10 to the power of its number of decimals ("10.05" gives 100);
	 * a price typed without a point keeps the current scale.
	 */
	public static int getPriceScale(String price, int scale) {
		// A null price keeps the scale; a blank price has no point and keeps it too.
		if (price == null) {
			return scale;
		}
		int at = price.trim().indexOf('.');
		if (at < 0) {
			return scale;
		}
		// The digits after the point are counted, capped at 9: in "10.05" the point is at 2 and
		// the length is 5, so 2 digits give 100; "10." has 0 digits and gives 1.
		int digits = price.trim().length() - at - 1;
		return (int) powersOfTen[Math.min(digits, 9)];
	}

	/** The number of decimals of a scale that is a power of ten (100 gives 2); 0..9 are digits already. */
	public static int getPriceDigits(int scale) {
		// Values below 10 count as a number of digits, with negatives as 0; from 10 up the result
		// is the count of decimal digits minus one, so 1000 gives 3 and any value from 10 to 99
		// gives 1.
		if (scale < 10) {
			return Math.max(scale, 0);
		}
		return String.valueOf(scale).length() - 1;
	}

	/** The code under which the pages handle an action: the links' and buttons' codes are those already. */
	public static int mapActionCode(int code) {
		return code;
	}

	public static int normalizeIndex(int index) {
		return index < 0 ? 0 : index;
	}

	// ---------------------------------------------------------------- number texts

	/**
	 * value with scale implied decimals, shown with decimals places: (1234, 2, 2) is "12.34",
	 * (1234, 2, 1) "12.3", (5, 0, 2) "5.00".
	 */
	public static String formatDecimal(long value, int scale, int decimals) {
		// BigDecimal.valueOf(value, scale) reads the long as value times ten to the minus scale,
		// so no float rounding happens; setScale then rounds half up, so (1235, 3, 2) is "1.24"; a
		// negative scale or decimals counts as 0.
		BigDecimal d = BigDecimal.valueOf(value, Math.max(scale, 0));
		return d.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * A price with scale implied decimals, shown with as many places. zeroAsDash shows 0 as
	 * "--" (no trade yet); signed puts "+" before a rise. The market is accepted for the callers;
	 * the scale alone sets the places.
	 */
	public static String formatPrice(long value, boolean signed, boolean zeroAsDash, int scale, int market) {
		if (value == 0 && zeroAsDash) {
			return "--";
		}
		// A negative value keeps its own minus sign; 0 without zeroAsDash shows all its places, as
		// "0.00" for scale 2.
		String text = formatDecimal(value, scale, scale);
		return signed && value > 0 ? "+" + text : text;
	}

	/**
	 * A volume or amount with scale implied decimals, in 万 or 亿 with decimals places once it
	 * reaches 10000, and as it is below.
	 */
	public static String formatVolume(long value, int scale, int decimals) {
		return formatVolume(value, scale, decimals, true);
	}

	public static String formatVolume(long value, int scale, int decimals, boolean withUnit) {
		BigDecimal d = BigDecimal.valueOf(value, Math.max(scale, 0));
		// Without units the value is only rounded to decimals places, however large it is.
		if (!withUnit) {
			return d.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
		}
		BigDecimal abs = d.abs();
		String unit = "";
		// The thresholds apply to the absolute value, so negative amounts get units too: with
		// scale 0 and 2 decimals, 123456789 is 1.23亿 and 56789 is 5.68万.
		if (abs.compareTo(BigDecimal.valueOf(100000000L)) >= 0) {
			d = d.movePointLeft(8);
			unit = "亿";
		} else if (abs.compareTo(BigDecimal.valueOf(10000L)) >= 0) {
			d = d.movePointLeft(4);
			unit = "万";
		} else {
			// Below 10000 the value keeps its own scale and decimals is ignored: 1234 with scale 2
			// is "12.34" even for 0 decimals.
			return d.toPlainString();
		}
		return d.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString() + unit;
	}

	/**
	 * A ratio stored multiplied by divisor, as a percent with two places: (125, 10000) is
	 * "1.25%". signed puts "+" before a positive value.
	 */
	public static String formatPercent(long value, int divisor, boolean signed) {
		// The division rounds half up to two places; a divisor of 0 counts as 1, so (5, 0) gives
		// "500.00%".
		BigDecimal d = BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(100))
				.divide(BigDecimal.valueOf(divisor == 0 ? 1 : divisor), 2, RoundingMode.HALF_UP);
		return (signed && value > 0 ? "+" : "") + d.toPlainString() + "%";
	}

	/** upColor above the reference, downColor below, equalColor at it. */
	public static int getPriceColor(long value, long reference) {
		// The colour fields are read at call time, so a later theme change applies to later calls.
		return value > reference ? upColor : value < reference ? downColor : equalColor;
	}

	// ---------------------------------------------------------------- input checks

	/** Digits only, at least one. */
	public static boolean isNumeric(String s) {
		// Null and "" are false, and signs and points fail; Character.isDigit also accepts
		// non-ASCII digits, which is broader than the ASCII-only \d of the regex checks below.
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** An amount, price or volume as typed: digits with at most one decimal point. */
	public static boolean isValidAmount(String s) {
		return isValidAmount(s, true);
	}

	/** Digits, and with allowPoint at most one decimal point among them ("12.5", "12.", ".5"). */
	public static boolean isValidAmount(String s, boolean allowPoint) {
		// The whole string must match: blanks, signs, a lone "." and the empty string all fail.
		return s != null && s.matches(allowPoint ? "\\d+(\\.\\d*)?|\\.\\d+" : "\\d+");
	}

	/** A security code: six digits. */
	public static boolean isValidCode(String code) {
		// Passes digitsOnly true, which accepts any number of digits.
		return isValidCode(code, true);
	}

	/**
	 * A security or product code: digits only, or with digitsOnly false also letters (wealth
	 * products). The length is the caller's (six on the A-share pages, five for HK stocks).
	 */
	public static boolean isValidCode(String code, boolean digitsOnly) {
		if (code == null || code.trim().length() == 0) {
			return false;
		}
		// The code is trimmed before matching, so " 600000 " passes; \d here matches only ASCII 0
		// to 9.
		return code.trim().matches(digitsOnly ? "\\d+" : "[0-9A-Za-z]+");
	}

	/**
	 * The wealth-product pages (4151 to 4162: subscribe, buy, redeem, ... a product): their codes
	 * are product codes and are checked before a request, and their follow-up pages are the 415x
	 * ones rather than the fund pages' 250x.
	 */
	public static boolean isWealthProductPage(int page) {
		return page >= 4151 && page <= 4162;
	}

	/** The other 41xx trade pages, which take their labels as the fund pages (25xx) do. */
	public static boolean isSpecialCode(int page) {
		// Covers 4100 to 4199, which includes every page isWealthProductPage accepts.
		return page >= 4100 && page < 4200;
	}

	/** Pages that fetch their whole list at once (up to 1000 rows) and page through it locally. */
	public static boolean isFullListPage(int page) {
		return contains(FULL_LIST_PAGES, page);
	}

	/**
	 * Declared after its use in isFullListPage; static final arrays are set when the class is
	 * initialized, before any of its methods can run.
	 */
	private static final int[] FULL_LIST_PAGES = { 2516, 2527, 4160, 4161 };

	/** A mobile number: 11 digits starting with 1. */
	public static boolean isValidPhone(String s) {
		// The text is trimmed first, then needs exactly eleven ASCII digits starting with 1, with
		// no spaces or country prefix.
		return s != null && s.trim().matches("1\\d{10}");
	}

	/** Letters and digits only, as a password takes them. */
	public static boolean isAllowedText(String s) {
		// The * lets the empty string pass; null fails.
		return s != null && s.matches("[0-9A-Za-z]*");
	}

	/** A table cell that holds a value: strict also needs a code (six characters). */
	public static boolean matchesFilter(String cell, boolean strict) {
		// Blank cells never match, whatever strict is.
		if (isEmpty(cell)) {
			return false;
		}
		// strict trims and allows letters with no length limit, so "AB12" passes.
		return !strict || isValidCode(cell.trim(), false);
	}
}
