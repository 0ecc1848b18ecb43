/*
 * Base panel for stock list pages: it turns a grid answer into StockItem rows and provides helpers
 * the list pages share. parseStockList splits the grid and decodes one colour byte per cell.
 * buildColors expands those bytes into formInfo.colors, then buildItems builds the items and hands
 * them to onDataReady. GroupAdapterBridge reads groupItems and asks buildGroupView and
 * buildChildView for row views, and ItemClickListener sets clickedView before calling onItemTag;
 * in this class these hooks are empty or return null. selectStock saves the whole list, publishes
 * the chosen stock globally and opens its page.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.QuoteColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockListPanel extends FormPageLayout {
    /** The app state (appContext), under the name the list pages read sizes and stock lists by. */
    public final AppState displayUtil = appContext;
    /**
     * One list per expandable group, read by GroupAdapterBridge; null means the list shows no
     * groups.
     */
    public List[] groupItems;
    /**
     * One-shot flag: the next successful parseStockList clears it and adds each row's key to the
     * default self-stock list.
     */
    public boolean addToPortfolio;
    public boolean loading;
    /**
     * Set by ItemClickListener to the view just tapped, before onItemTag runs.
     */
    public View clickedView;
    public int rowHeight;
    public int selectedGroup;
    public int displayMode;
    public int maxLines;
    public int columnCount;
    public int styleMode;
    public int textColor;
    public int backgroundColor;
    public int textSize;
    public ExpandableListView expandableListView;
    public int headerVisible;
    public ExpandableListAdapter groupAdapter;
    View.OnClickListener itemClickListener;

    public StockListPanel(Context context, View window, Bounds bounds, int i) {
        super(context, window, bounds, i, false);
        // the list pages read their page code as pageId (FormPageLayout keeps it as columnIndex)
        this.formInfo.pageId = i;
        this.addToPortfolio = false;
        this.loading = false;
        this.clickedView = null;
        this.rowHeight = 0;
        this.selectedGroup = -1;
        this.displayMode = 1;
        this.maxLines = 4;
        this.columnCount = 3;
        this.styleMode = 1;
        this.textColor = -13882324;
        this.backgroundColor = -1710619;
        this.textSize = displayUtil.dpToPx(displayUtil.lineHeight);
        this.expandableListView = null;
        this.headerVisible = 0;
        this.groupAdapter = new GroupAdapterBridge(this);
        this.itemClickListener = new ItemClickListener(this);
        // Ten times the line height plus five, in dp, converted to pixels: a line height of 16
        // gives 210 dp.
        this.rowHeight = displayUtil.dpToPx((displayUtil.lineHeight + 1 + 4) * 10);
        // For these two configured padding values the text size is fixed at 35 dp instead of
        // following the line height.
        if (AppState.config.padding == 1300 || AppState.config.padding == 1202) {
            this.textSize = displayUtil.dpToPx(35);
        }
        // The header shows only when the app is not in a landscape kind of layout.
        this.headerVisible = !AppState.isLandscapeKind() ? 1 : 0;
    }

    /**
     * The checks run in order: a push or window market type wins over a quote type, and the credit
     * subtype is tried only for other markets. The result is a layout resource id.
     */
    public int getItemLayoutName(StockItem item) {
        if (AppState.getInstance().isPushCode2(item.marketType) || AppState.getInstance().isWindowCode(item.marketType)) {
            return AppUtil.getLayoutId(getContext(), "tzt_gjsc_stocklist_hk");
        } else if (AppState.getInstance().isQuoteCode(item.marketType)) {
            return AppUtil.getLayoutId(getContext(), "tzt_gjsc_stocklist_us");
        } else if (displayUtil.isCreditStock(item.getSubtypeText())) {
            return AppUtil.getLayoutId(getContext(), "tzt_gjsc_stocklist_rzrq");
        } else {
            return AppUtil.getLayoutId(getContext(), "tzt_gjsc_stocklist_default");
        }
    }

    public View buildChildView(int groupPos, int childPos, boolean isLast, View view, ViewGroup parent) {
        return null;
    }

    public View buildGroupView(int groupPos, boolean z, View view, ViewGroup parent) {
        return null;
    }

    @Override
    public ImageView createImageView(int background, int width, int height) {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Only a positive resource id sets a background; zero or less leaves the view bare.
        if (background > 0) {
            view.setBackgroundResource(background);
        }
        return view;
    }

    @Override
    public TextView createCenteredText(String text, int background, int textSize2, int width, int paddingVertical, int textColor2) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Side padding is added only around a background, and vertical padding is given in dp and
        // converted.
        if (background > 0) {
            view.setBackgroundResource(background);
            view.setPadding(padding, displayUtil.dpToPx(paddingVertical), padding, displayUtil.dpToPx(paddingVertical));
        } else {
            view.setPadding(0, displayUtil.dpToPx(paddingVertical), 0, displayUtil.dpToPx(paddingVertical));
        }
        view.setSingleLine();
        // A size of zero or less keeps the TextView's default text size.
        if (textSize2 > 0) {
            view.setTextSize(textSize2);
        }
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(text);
        view.setTextColor(textColor2);
        return view;
    }

    /**
     * Row 0 of data is the header and is skipped. colors is one flat array laid out row by row at
     * the header row's width, so a cell's colour sits at column + width * row; for example, 5
     * header columns, row 2 and price column 1 give colors[11]. A column whose index in cols is
     * negative keeps the item's empty default. codeTypes and allAStocks have no header entry,
     * hence the i - 1.
     */
    public List buildItems(String[][] data, String[] codeTypes, String[] allAStocks, QuoteColumns cols, int[] colors) {
        List list = new ArrayList();
        for (int i = 1; i < data.length; i++) {
            StockItem item = new StockItem(this);
            int n = data[0].length * i;
            if (cols.priceIndex >= 0) {
                item.priceText = data[i][cols.priceIndex];
                item.setPriceColor(colors[cols.priceIndex + n]);
            }
            if (cols.codeIndex >= 0) {
                item.codeText = data[i][cols.codeIndex];
                item.setCodeColor(colors[cols.codeIndex + n]);
            }
            if (cols.nameIndex >= 0) {
                item.nameText = data[i][cols.nameIndex];
                item.setNameColor(colors[cols.nameIndex + n]);
            }
            if (cols.rateIndex >= 0) {
                item.rateText = data[i][cols.rateIndex];
                item.setRateColor(colors[cols.rateIndex + n]);
            }
            if (cols.changeIndex >= 0) {
                item.changeText = data[i][cols.changeIndex];
                item.setChangeColor(colors[cols.changeIndex + n]);
            }
            if (cols.lowIndex >= 0) {
                item.lowText = data[i][cols.lowIndex];
                item.setLowColor(colors[cols.lowIndex + n]);
            }
            if (cols.closeIndex >= 0) {
                item.closeText = data[i][cols.closeIndex];
                item.setCloseColor(colors[cols.closeIndex + n]);
            }
            if (cols.highIndex >= 0) {
                item.highText = data[i][cols.highIndex];
                item.setHighColor(colors[cols.highIndex + n]);
            }
            if (cols.sectorIndex >= 0) {
                item.sectorText = data[i][cols.sectorIndex];
            }
            if (cols.extraIndex >= 0) {
                item.extraText = data[i][cols.extraIndex];
                item.setExtraColor(colors[cols.extraIndex + n]);
            }
            if (cols.statusIndex >= 0) {
                item.statusText = data[i][cols.statusIndex];
                item.setStatusColor(colors[cols.statusIndex + n]);
            }
            if (cols.tagIndex >= 0) {
                item.tagText = data[i][cols.tagIndex];
                item.setTagColor(colors[cols.tagIndex + n]);
            }
            if (cols.remarkIndex >= 0) {
                item.remarkText = data[i][cols.remarkIndex];
                item.setRemarkColor(colors[cols.remarkIndex + n]);
            }
            if (cols.openIndex >= 0) {
                item.openText = data[i][cols.openIndex];
                item.setOpenColor(colors[cols.openIndex + n]);
            }
            if (codeTypes != null) {
                // An unparsable market type is ignored, which leaves marketType at 0.
                try {
                    item.marketType = AppUtil.parseInt(codeTypes[i - 1]);
                } catch (Exception e) {
                }
            }
            if (allAStocks != null) {
                item.subtypeText = allAStocks[i - 1];
            }
            list.add(item);
        }
        return list;
    }

    public void applyRowColor(View view, int index) {
        // Rows are striped only when the even and odd colours differ; otherwise the background is
        // left as it is. Index 0 gets the even colour and index 1 the odd one.
        if (AppUtil.evenRowColor != AppUtil.oddRowColor) {
            if (index % 2 == 0) {
                view.setBackgroundColor(AppUtil.evenRowColor);
            } else {
                view.setBackgroundColor(AppUtil.oddRowColor);
            }
        }
    }

    public void onItemTag(View view, String str) {
    }

    public void onDataReady(LinkRequest request, List list) {
    }

    @Override
    public void onRequestResult(String str, int i, LinkRequest request) {
        // The progress indicator is hidden only while a result is awaited.
        if (this.waitingForResult) {
            showProgress(false, true, 100);
        }
    }

    public void saveStockCodes(List items) {
        String[][] codes;
        // A null or empty list saves nothing. Otherwise each row is saved as code, name and market
        // type, the type written as text.
        if (items != null && items.size() > 0) {
            codes = new String[items.size()][3];
            for (int i = 0; i < items.size(); i++) {
                codes[i][0] = ((StockItem) items.get(i)).getCodeText();
                codes[i][1] = ((StockItem) items.get(i)).getNameText();
                codes[i][2] = new StringBuilder(String.valueOf(((StockItem) items.get(i)).getMarketType())).toString();
            }
            if (codes != null && codes.length > 0) {
                displayUtil.saveTable(codes);
            }
        }
    }

    public void selectStock(List items, int index) {
        // index must be a valid position in items, and the whole list is saved before the chosen
        // item becomes the global current stock.
        saveStockCodes(items);
        FormBase.stockCode = ((StockItem) items.get(index)).getCodeText();
        FormBase.stockName = ((StockItem) items.get(index)).getNameText();
        FormBase.stockType = ((StockItem) items.get(index)).getMarketType();
        // The same code, name and type are also stored as string params.
        AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
        AppUtil.setParam("PARAM_STOCKNAME", FormBase.stockName);
        AppUtil.setParam("PARAM_STOCKTYPE", new StringBuilder(String.valueOf(FormBase.stockType)).toString());
        openPage(1600, true);
    }

    // Expands packed 8-bit RRRGGGBB colors to full RGB values.
    public void buildColors(int[] packedColors) {
        // Each channel's bits are repeated to fill six bits, then scaled by 4. Packed 255 gives
        // red and green 7 → 63 → 252 and blue 3 → 63 → 252, while packed 0 gives black. A null
        // array leaves formInfo.colors as it was.
        if (packedColors != null) {
            this.formInfo.colors = new int[packedColors.length];
            for (int i = 0; i < packedColors.length; i++) {
                int packed = packedColors[i];
                int r = (((packed >> 5) % 8 << 3) + (packed >> 5) % 8) * 4;
                int g = (((packed >> 2) % 8 << 3) + (packed >> 2) % 8) * 4;
                int b = (((packed % 4) << 4) + ((packed % 4) << 2) + packed % 4) * 4;
                this.formInfo.colors[i] = makeColor(r, g, b);
            }
        }
    }

    public int parseChangeColor(String value, int defaultColor) {
        // A trailing % is dropped first. The placeholders "--", "-.-" and a lone "-" keep
        // defaultColor, any other leading minus gives downColor, and every other non-empty value
        // gives upColor, so "-1.2%" is down and "0.00" is up. Empty input returns defaultColor.
        if (!AppUtil.isEmpty(value)) {
            if (value.endsWith("%")) {
                value = value.substring(0, value.length() - 1);
            }
            if (value.startsWith("--") || value.startsWith("-.-") || value.equals("-")) {
                return defaultColor;
            } else if (value.startsWith("-")) {
                return AppUtil.downColor;
            } else {
                return AppUtil.upColor;
            }
        }
        return defaultColor;
    }

    public int makeColor(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }

    public boolean parseStockList(LinkRequest request) {
        boolean result = true;
        List<StockItem> items = null;
        request.answerData.getInt("MaxCount");
        // The ErrorNo field is taken as the row count for splitting the grid. A count of zero or
        // less ends parsing with true and delivers no rows.
        int count = request.answerData.getInt("ErrorNo");
        if (count > 0) {
            String gridString = request.answerData.getString("Grid");
            // An empty grid also returns true without calling onDataReady.
            if (gridString == null || gridString.equals("")) {
                return result;
            }
            String[][] data = LinkRequest.splitLines(gridString, count);
            // Strips everything up to the first dot from column 0 of every row, header included:
            // "AB.123" becomes "123".
            for (int i = 0; i < data.length; i++) {
                if (data[i][0].indexOf(".") >= 0) {
                    data[i][0] = data[i][0].substring(data[i][0].indexOf(".") + 1, data[i][0].length());
                }
            }
            String marketTypes = request.answerData.getString("NewMarketNo");
            String[] codeTypes = null;
            if (marketTypes != null && !marketTypes.equals("")) {
                codeTypes = AppUtil.split(marketTypes, '|');
            }
            String allAStockCodes = request.answerData.getString("StockProp");
            String[] allAStocks = null;
            if (allAStockCodes != null && !allAStockCodes.equals("")) {
                allAStocks = AppUtil.split(allAStockCodes, '|');
            }
            // The cell colours arrive as Base64 text in the BinData field.
            byte[] binaryData = request.answerData.getBytes("BinData");
            if (binaryData != null) {
                binaryData = Base64.decode(binaryData, 0, binaryData.length, 0);
            }
            int size = binaryData == null ? -1 : binaryData.length;
            // Missing colour data, or more than 20000 decoded bytes, ends the request through
            // finishRequest and returns true without building items.
            if (size < 0 || size > 20000) {
                int[] newColors = new int[data.length * data[0].length];
                Arrays.fill(newColors, 0);
                finishRequest(true);
                return result;
            } else {
                int[] colors;
                // With fewer than two bytes the size is negative and the allocation throws, so the
                // fallback sizes the array to one entry per grid cell.
                try {
                    colors = new int[size - 2];
                } catch (Exception e) {
                    colors = new int[data.length * data[0].length];
                }
                // The first two bytes of the binary data are skipped.
                int offset = 2;
                try {
                    for (int i2 = 0; i2 < colors.length; i2++) {
                        // One byte per colour, read with readBcdInt, starting after the two
                        // skipped bytes.
                        colors[i2] = request.readBcdInt(binaryData, offset, 1);
                        offset++;
                    }
                } catch (Exception e2) {
                    Arrays.fill(colors, 16777215);
                    finishRequest(true);
                    return false;
                }
                buildColors(colors);
                // items stays null when data is empty and is still passed to onDataReady.
                if (data != null && data.length > 0) {
                    items = buildItems(data, codeTypes, allAStocks, new QuoteColumns(data, request), this.formInfo.colors);
                }
                // The flag is cleared first, so only this answer adds rows to the defaults.
                if (this.addToPortfolio) {
                    this.addToPortfolio = false;
                    if (data != null) {
                        for (int i3 = 1; i3 < data.length; i3++) {
                            // The key pairs the row's first column with its last, and a key
                            // already present is not added twice.
                            MatchKey key = new MatchKey(data[i3][0], data[i3][data[i3].length - 1], 0);
                            if (!key.containsIn(AppState.defaultSelfStocks)) {
                                AppState.defaultSelfStocks.addElement(key);
                            }
                        }
                    }
                }
                onDataReady(request, items);
                return result;
            }
        }
        return true;
    }

    /** Ends a list answer that delivers no rows (bad colour data), as QueryGridView does. */
    public void finishRequest(boolean flag) {
        onEnabled(flag);
    }

    public int getChangeColor(String value) {
        // Uses AppUtil.defaultValue as the fallback colour for empty and placeholder values.
        return parseChangeColor(value, AppUtil.defaultValue);
    }
}
