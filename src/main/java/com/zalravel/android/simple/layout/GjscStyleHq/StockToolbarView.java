/*
 * Bottom toolbar for a single stock's quote page that builds its items from a configured menu
 * table and turns clicks into actions. rebuildToolbar parses the table into nBarButton and maps
 * special codes into itemCode. It then lays out one icon-and-label cell per row, wired to
 * ToolbarItemClickListener or, for non-positive codes, RzrqSwitchClickListener. Those listeners
 * call back into handleAction, which copies the trend page's stock into the shared FormBase fields
 * before toggling favourites, opening pages or deferring to BottomToolbar.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.AppSettings;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.layout.BottomToolbar;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TrendPage;

import java.lang.reflect.Array;
import java.util.Vector;

public class StockToolbarView extends BottomToolbar {
    /**
     * A non-empty code makes handleAction refresh the shared stock fields from the trend page
     * before acting.
     */
    String stockCode = "";
    /**
     * Source of the current stock for handleAction, and target of the rzrq listener's visibility
     * refresh.
     */
    TrendPage trendPage;

    public StockToolbarView(Activity activity, View parentView, TrendPage page, int toolbarType, Bounds bounds, String stockCode, int nBarCount, int nBottomMenuDefaultSel) {
        super(activity, parentView, toolbarType, bounds, stockCode);
        this.nBarCount = nBarCount;
        this.trendPage = page;
        this.stockCode = stockCode;
        // A negative default selection leaves the inherited selection fields untouched, so this
        // constructor marks no item preselected.
        if (nBottomMenuDefaultSel >= 0) {
            this.nBottomMenuDefaultSel = nBottomMenuDefaultSel;
            this.bCusSelect = true;
        }
        initilize();
    }

    /**
     * Normal and selected text always get the same colour, so text colour never shows selection:
     * grey for padding 3600, a warm grey for 1202 and white otherwise.
     */
    @Override
    public void initilize() {
        if (AppState.config.padding == 3600) {
            normalColor = Color.rgb(0x90, 0x90, 0x90);
            selectedColor = Color.rgb(0x90, 0x90, 0x90);
        } else if (AppState.config.padding == 1202) {
            normalColor = Color.rgb(0xb8, 0xb3, 0xad);
            selectedColor = Color.rgb(0xb8, 0xb3, 0xad);
        } else {
            normalColor = Color.rgb(0xff, 0xff, 0xff);
            selectedColor = Color.rgb(0xff, 0xff, 0xff);
        }
    }

    @Override
    public void resumeStyle() {
        // For these padding values and for 3600, theme type 0 uses AppUtil.backgroundColor, and
        // other theme types use a fixed dark or light fill. All other padding values use the trend
        // toolbar drawable.
        if (AppState.config.padding == 1300 || AppState.config.padding == 3300 || AppState.config.padding == 2500) {
            setBackgroundColor(AppSettings.getThemeType() == 0 ? AppUtil.backgroundColor : 0xFF2E3444);
        } else if (AppState.config.padding == 3600) {
            setBackgroundColor(AppSettings.getThemeType() == 0 ? AppUtil.backgroundColor : 0xFFF0F0F0);
        } else {
            setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_toolbarbg_trend"));
        }
    }

    @Override
    public void rebuildToolbar() {
        // Clearing views and items first keeps a rebuild from duplicating cells. items must be
        // refilled in nBarButton order, because the click listeners index both by position.
        this.removeAllViews();
        this.items = new Vector();
        // In each parsed row, column 0 is the label and column 1 is the action code or switch
        // keyword.
        this.nBarButton = AppUtil.parseTable(AppState.getSystemSettings().getString(this.strBottomMenuConfig, 3));
        // A null or empty table leaves the toolbar empty, and padding 3600 uses the inherited
        // layout instead.
        if (this.nBarButton == null || this.nBarButton.length <= 0) {
        } else if (AppState.config.padding == 3600) {
            super.rebuildToolbar();
        } else {
            // Zero or negative nBarCount means one equal slot per configured button.
            if (this.nBarCount <= 0) {
                this.nBarCount = this.nBarButton.length;
            }
            if (this.nBarButton != null && this.nBarButton.length > 0) {
                this.itemCode = (String[][]) Array.newInstance(String.class, this.nBarButton.length, this.nBarButton[0].length);
                // Special function codes are mapped to their toolbar action codes
                for (int i = 0; i < this.nBarButton.length; i++) {
                    this.itemCode[i] = this.nBarButton[i].clone();
                    // The first matching check wins, so a code that passes several checks takes
                    // the earliest mapping. Codes that match none keep their original value.
                    int itemCode = AppUtil.parseInt(this.nBarButton[i][1]);
                    if (AppState.isFunctionAvailable(itemCode, 1)) {
                        this.itemCode[i][1] = "1130";
                    } else if (AppState.isVisibleMenu(itemCode)) {
                        this.itemCode[i][1] = "1131";
                    } else if (AppState.isSpecialCode2(itemCode)) {
                        this.itemCode[i][1] = "1132";
                    } else if (AppState.isGridFunction(itemCode)) {
                        this.itemCode[i][1] = "1129";
                    }
                }
                // Width is shared over nBarCount, not the button count. A 480 px page with padding
                // 10 and 4 slots gives cells of (480 - 20) / 4 = 115 px.
                int itemWidth = (getPageWidth() - padding * 2) / nBarCount;
                // Icons take half the page height, and the label below gets the same height.
                int iconHeight = getPageHeight() / 2;
                LinearLayout.LayoutParams param;
                LinearLayout row = new LinearLayout(getContext());
                param = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.FILL_PARENT);
                row.setLayoutParams(param);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // When the slot count differs from the button count, the cells are pushed to the
                // right instead of centred.
                if (nBarCount == nBarButton.length) {
                    row.setGravity(Gravity.CENTER);
                } else {
                    row.setGravity(Gravity.RIGHT);
                }
                row.setPadding(0, 0, 0, 0);
                // Landscape layouts on page type 2050 get the toolbarbg background and a fixed 100
                // dp row height instead of filling the parent.
                if (AppState.isLandscapeKind() && formInfo.pageType == 2050) {
                    row.setBackgroundResource(AppUtil.getDrawableId(getContext(), "toolbarbg"));
                    param = new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(100));
                    row.setLayoutParams(param);
                }
                for (int i = 0; i < this.nBarButton.length; i++) {
                    LinearLayout item = new LinearLayout(getContext());
                    param = new LinearLayout.LayoutParams(itemWidth, getPageHeight());
                    param.gravity = Gravity.CENTER;
                    item.setLayoutParams(param);
                    item.setOrientation(LinearLayout.VERTICAL);
                    item.setGravity(Gravity.CENTER);
                    item.setTag(i);
                    // nHot can insert a per-item infix into the icon name. Without an entry, code
                    // 1027 looks up tzt_toolbar_1027.
                    String prefix = (this.nHot != null && this.nHot[i] != null) ? this.nHot[i] : "";
                    int bgRes = AppUtil.getDrawableId(getContext(), "tzt_toolbar" + prefix + "_" + this.nBarButton[i][1]);
                    Drawable drawable;
                    int iconWidth;
                    if (bgRes > 0 && (drawable = getResources().getDrawable(bgRes)) != null) {
                        int drawableHeight = drawable.getIntrinsicHeight();
                        // Icon width keeps the drawable's aspect ratio at the fixed icon height. A
                        // 60x40 image with iconHeight 50 gets width 60 * 50 / 40 = 75.
                        iconWidth = drawable.getIntrinsicWidth() * iconHeight / drawableHeight;
                    } else {
                        iconWidth = iconHeight;
                    }
                    ImageView icon = new ImageView(getContext());
                    param = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    icon.setLayoutParams(param);
                    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    icon.setPadding(3, 3, 3, 0);
                    // With no drawable the icon is GONE, leaving the label alone in the centred
                    // cell.
                    if (AppUtil.getDrawableId(getContext(), "tzt_toolbar" + prefix + "_" + this.nBarButton[i][1]) > 0) {
                        icon.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toolbar" + prefix + "_" + this.nBarButton[i][1]));
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    icon.setId(i);
                    TextView textView = createCellText(this.nBarButton[i][0], -1, appContext.pageIndex, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                    // Empty labels are hidden so the cell shows only its icon.
                    if (AppUtil.isEmpty(this.nBarButton[i][0])) {
                        textView.setVisibility(View.GONE);
                    }
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconHeight);
                    param.setMargins(0, 0, 0, 0);
                    textView.setLayoutParams(param);
                    textView.setPadding(0, 0, 0, 0);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(this.normalColor);
                    textView.setTextSize(appContext.hqFont);
                    // An item is drawn selected only if it is the default index and bCusSelect is
                    // set. Every item receives the shared unread message count.
                    updateItem(item, icon, appContext.noReadMsgCount, textView, i, i == this.nBottomMenuDefaultSel && this.bCusSelect);
                    item.addView(icon);
                    item.addView(textView);
                    // Entries whose code does not parse to a positive number, such as the rzrq
                    // switch keywords, get the mode-switch listener instead of the action path.
                    if (AppUtil.parseInt(this.nBarButton[i][1]) > 0) {
                        item.setOnClickListener(new ToolbarItemClickListener(this, item));
                    } else {
                        item.setOnClickListener(new RzrqSwitchClickListener(this));
                    }
                    row.addView(item);
                    this.items.addElement(item);
                }
                this.addView(row);
            }
        }
    }

    /** The stock is in the favourites or not: the 1027/1028 item (the default one) shows it selected. */
    public void setFavorite(boolean favorite) {
        this.bCusSelect = favorite;
    }

    @Override
    public void onSelectAction(int action) {
        // Favourite actions 1027 and 1028 skip the base selection handling, because handleAction
        // redraws those items itself.
        if (action != 1027 && action != 1028) {
            super.onSelectAction(action);
        }
    }

    @Override
    public void handleAction(View view, LinearLayout selectView, int action) {
        // Refreshing the shared FormBase stock fields first means every branch below, including
        // the inherited one, sees the current stock.
        if (!AppUtil.isEmpty(stockCode) && trendPage != null) {
            MatchKey stock = trendPage.getStockInfo();
            if (stock != null) {
                FormBase.stockCode = stock.key;
                FormBase.stockName = stock.title;
                FormBase.stockType = stock.code;
            }
        }
        if (action == 1027 || action == 1028) {
            MatchKey stock = trendPage.getStockInfo();
            // The self-stock list is reloaded when defaults exist, so the membership check runs on
            // current data.
            if (!AppUtil.isEmpty(AppState.defaultSelfStocks)) {
                appContext.loadSelfStock();
            }
            // When flag is true, the label becomes 添加自选 (add), addRecord receives true, and the
            // item is redrawn unselected. When flag is false, the label becomes 删除自选 (remove) and
            // the item is drawn selected.
            boolean flag = appContext.isRecordValid(stock);
            ((TextView) selectView.getChildAt(1)).setText(flag ? "添加自选" : "删除自选");
            appContext.addRecord(flag, stock);
            setFavorite(flag ? false : true);
            updateItem(selectView, (ImageView) selectView.getChildAt(0), 0, (TextView) selectView.getChildAt(1), AppUtil.parseInt(selectView.getTag().toString()), flag ? false : true);
        } else if (action == 2103 || action == 2104 || action == 2151 || action == 2152 || action == 4001 || action == 4002) {
            if (trendPage != null) {
                MatchKey key = trendPage.getStockInfo();
                if (key != null) {
                    FormBase.stockCode = key.key;
                    FormBase.stockName = key.title;
                    FormBase.stockType = key.code;
                    AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
                }
            }
            openPage(action, true);
        } else if (action == 10073) {
            // Action 10073 goes to the host group's dispatch with the tztupdatekhurl setting as
            // its argument.
            appContext.unwrapGroup(hostView).dispatch(this, 10073, AppState.getSystemSettings().getString("tztupdatekhurl", 1));
        } else if (action == 1527) {
            // The current stock code is appended to the tztyujingurl setting and stored as
            // PARAM_HTTPServer for the page opened next.
            AppUtil.setParam("PARAM_HTTPServer", AppState.getSystemSettings().getString("tztyujingurl", 1) + FormBase.stockCode);
            openPage(action, true);
        } else {
            // Every other action falls back to BottomToolbar's handling.
            super.handleAction(view, selectView, action);
        }
    }
}
