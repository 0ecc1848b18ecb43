/*
 * Lays out a landscape quote page as a vertical stack: a header quote view, a period tab bar, two
 * optional real-time info strips, and one chart view chosen by menuAction. The constructor maps
 * the page type to a starting menuAction and calls rebuild. rebuild runs updateBounds, then
 * buildLayout, which adds the header, builds the tab bar (buildTabBar, then buildTabs) and picks
 * the chart with switchView. A tab click goes to onTabClicked. It either posts a LinkRequest,
 * whose result (onLinkResult) swaps the chart, or opens a popup of cycle buttons whose clicks
 * TabClickListener handles. Chart views are created on first use, cached per action code, and
 * reused; getCallback and applyRefresh dispatch to them by menuAction.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.ActionTask;
import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.HqTopTabBar;
import com.zalravel.android.simple.tool.Logger;

public class TrendLandscapeView extends HqTopTabBar {
    /**
     * True only when config.trendPeriod is 3600. It selects the real-time header and chart
     * classes, the tab settings key, and the real-time strips.
     */
    boolean isRealtimeEnabled = false;
    GjscHqTrendLandScapeActivity activity = null;
    private int initFlag = 0;
    public int currentIndex = 0;
    /**
     * Rows of the cycle popup parsed from the "techcycle" setting, {title, action}. They are
     * reloaded each time the popup is built.
     */
    public String[][] quoteRows = null;
    /** Rows of the period tab bar, {title, action}, from the settings. */
    public String[][] tabItems = null;
    /**
     * The open cycle popup, or null when none is open. It is cleared by PopupDismissListener,
     * TabClickListener and onTabClicked.
     */
    public PopupWindow popupWindow = null;
    public View trendView = null;
    public View techView = null;
    public View trendLandscapeView = null;
    /**
     * Chart views cached per action code (1236 to 1242). switchView creates each one on first
     * selection and reuses it afterwards.
     */
    public View view1236 = null;
    public View view1237 = null;
    public View view1238 = null;
    public View view1239 = null;
    public View view1240 = null;
    public View view1241 = null;
    public View view1242 = null;
    MatchKey timer = null;
    public TrendLandScapeHeader topQuoteView = null;
    /**
     * Number of tab bar rows, set in buildTabBar. It divides the content width into marker slots.
     */
    int tabCount = 1;
    /**
     * Compared with getTabIndex in buildTabBar to decide whether an existing tab bar needs
     * rebuilding.
     */
    int tabIndex = 0;
    int itemWidth = 0;
    int gapSize = 0;
    LinearLayout realtimeTrendLayout = null;
    LinearLayout realtimeTechLayout = null;
    TextView techTimeText = null;
    TextView techHighText = null;
    TextView techOpenText = null;
    TextView techLowText = null;
    TextView techCloseText = null;
    TextView techChangeText = null;
    TextView trendTimeText = null;
    TextView priceText = null;
    TextView volumeText = null;
    TextView avgPriceText = null;
    TextView trendChangeText = null;

    public TrendLandscapeView(Activity context, View parent, GjscHqTrendLandScapeActivity hqView, int type, Bounds rect, MatchKey timer) {
        super(context, parent, type, rect);
        this.gapSize = 0;
        this.itemWidth = 0;
        // The gap is one fifth of AppState.getY(); for example, 100 gives 20. It is the tab bar's
        // top margin and the popup list's margins, and updateBounds subtracts it from the chart
        // height.
        this.gapSize = AppState.getY() / 5;
        this.itemWidth = 0;
        this.isRealtimeEnabled = false;
        this.activity = hqView;
        this.timer = timer;
        // Used by updateBounds as the header height.
        this.tabWidth = AppState.getY();
        // One fifth of the page width; for example, 800 gives 160.
        this.itemWidth = getPageWidth() / 5;
        this.formInfo.code = type;
        // When both flags are set, pageRect is replaced by the host group's pendingLog bounds
        // before rebuild reads it in updateBounds.
        if (AppState.config.useTrendIndex && AppState.config.useRealtime) {
            Bounds r = this.appContext.unwrapGroup(this.hostView).pendingLog;
            this.pageRect = r;
        }
        this.isRealtimeEnabled = AppState.config.trendPeriod == 3600;
        // Maps the page type to the first chart action. For example, 100300 and 1587 both give
        // 1003, and any unlisted type also falls back to 1003.
        switch (type) {
            case 100300:
            case 1587:
                this.menuAction = 1003;
                break;
            case 100400:
            case 1588:
                this.menuAction = 1004;
                break;
            case 123600:
                this.menuAction = 1236;
                break;
            case 123700:
                this.menuAction = 1237;
                break;
            case 123800:
                this.menuAction = 1238;
                break;
            case 123900:
                this.menuAction = 1239;
                break;
            case 124000:
                this.menuAction = 1240;
                break;
            case 124100:
                this.menuAction = 1241;
                break;
            case 124200:
                this.menuAction = 1242;
                break;
            case 1023:
                this.menuAction = 1023;
                break;
            default:
                this.menuAction = 1003;
                break;
        }
        this.tabIndex = getTabIndex(false);
        // rebuild must run after menuAction is set, because buildLayout passes it to buildTabBar
        // and switchView.
        rebuild();
        setBackgroundColor(AppUtil.backgroundColor);
        // An interval of 3 becomes a 3000 ms delay and period in startTimer.
        if (this.pollTask == null) {
            startTimer(this, 3);
        }
    }

    /**
     * Derives header, content (tab bar) and footer (chart) rectangles from pageRect; it must run
     * before anything is built from those rectangles.
     */
    public void updateBounds() {
        // The header spans the full pageRect width and is tabWidth (getY()) tall.
        this.headerBounds = new Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.top + this.tabWidth);
        int height = (AppState.getY() * 4) / 5;
        // The content rectangle starts where the header ends (headerBounds.bottom) and is 4/5 of getY()
        // tall.
        this.contentBounds = new Bounds(this.pageRect.left, this.headerBounds.bottom, this.pageRect.right - this.padding, this.headerBounds.bottom + height);
        // Footer height is pageRect height minus header height, content height, gapSize and twice
        // the padding. For example, 700 − 100 − 80 − 20 − 10 = 490 with padding 5. Its top is 0
        // because the chart is positioned by layout order, not by this rectangle.
        this.footerBounds = new Bounds(this.pageRect.left, 0, this.pageRect.right - (this.padding * 2), (((this.pageRect.getHeight() - this.headerBounds.getHeight()) - height) - this.gapSize) - (this.padding * 2));
    }

    /**
     * Reverses setRealtimeVisible(true): it hides both strips and shows the tab bar again. It does
     * nothing unless buildLayout has inflated the strips in real-time mode.
     */
    public void showTrendView() {
        if (this.realtimeTrendLayout != null && this.isRealtimeEnabled) {
            this.realtimeTrendLayout.setVisibility(View.GONE);
            this.realtimeTechLayout.setVisibility(View.GONE);
            this.tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the popup in the right quarter of the page, just below the tab bar.
     */
    public Bounds buildPopupRect() {
        int a = (getPageWidth() * 3) / 4;
        int paddingLeft = a - 1;
        int paddingTop = this.contentBounds.getHeight() + this.headerBounds.getHeight() + this.padding;
        int b = (this.contentBounds.getHeight() * 3) + (this.padding * 2);
        // Worked example with page width 800, content height 80, header 100, padding 5 and
        // dpToPx(1) = 2. Left is 599, top is 185, height is 250 (so bottom is 435), and right is
        // 800 − 6 = 794, giving width 195.
        return new Bounds(paddingLeft, paddingTop, getPageWidth() - (Math.max(1, this.appContext.dpToPx(1)) * 3), paddingTop + b);
    }

    /**
     * Builds a vertical list with one full-width button per usable "techcycle" row. It returns
     * null when the setting parses to no rows.
     */
    public LinearLayout buildPopupLayout() {
        LinearLayout wrapper = new LinearLayout(this.activity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.contentBounds.getWidth(), this.contentBounds.getHeight());
        param.topMargin = this.gapSize;
        param.bottomMargin = this.gapSize;
        wrapper.setLayoutParams(param);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        this.quoteRows = AppUtil.parseTable(AppState.getSystemSettings().getString("techcycle", 8));
        if (this.quoteRows == null || this.quoteRows.length <= 0 || wrapper == null) {
            return null;
        }
        // Theme mode 0 picks the first of the two color ints; any other mode picks the second.
        wrapper.setBackgroundColor(AppSettings.getThemeMode() == 0 ? -12894398 : -3355444);
        wrapper.removeAllViews();
        for (int idx = 0; idx < this.quoteRows.length; idx++) {
            String[] item = this.quoteRows[idx];
            // Rows with fewer than two columns are skipped, but idx still advances. Each button id
            // therefore stays equal to its row index, which TabClickListener uses to read the
            // title back from quoteRows.
            if (item != null && item.length >= 2) {
                int tag = AppUtil.parseInt(item[1]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.contentBounds.getHeight() - 1);
                params.weight = 1.0f;
                // Margin is at least 1 px even when dpToPx(1) yields 0.
                int margin = Math.max(1, this.appContext.dpToPx(1));
                params.topMargin = margin;
                // Every row ends up with a top margin, because it is already set just above. Only
                // the last row also gets a bottom margin.
                if (idx == 0) {
                    params.topMargin = margin;
                } else if (idx == this.quoteRows.length - 1) {
                    params.bottomMargin = margin;
                } else {
                    params.topMargin = margin;
                }
                params.leftMargin = margin;
                params.rightMargin = margin;
                // Gravity 17 is Gravity.CENTER.
                params.gravity = 17;
                Button btn = createButton(item[0], -1, 0);
                btn.setLayoutParams(params);
                btn.setBackgroundDrawable(null);
                btn.setBackgroundColor(AppUtil.backgroundColor);
                btn.setTextSize(this.appContext.pageIndex);
                // The tag carries the action code from column 1, which TabClickListener posts; the
                // id carries the row index.
                btn.setTag(Integer.valueOf(tag));
                btn.setId(idx);
                btn.setOnClickListener(new TabClickListener(this, btn));
                btn.setTextColor(AppUtil.textColor);
                wrapper.addView(btn);
            }
        }
        return wrapper;
    }

    public void beforeRefresh() {
    }

    /**
     * Returns the stored tabIndex and ignores the argument.
     */
    public int getTabIndex(boolean b) {
        return this.tabIndex;
    }

    /**
     * Returns the cached chart view for menuAction, or null if that view has not been created yet.
     * 1003 and any unlisted code map to trendView, which switchView also uses for 1605 and 1627.
     */
    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public PageView getCallback() {
        switch (this.menuAction) {
            case 1004:
                return (PageView) this.techView;
            case 1023:
                return (PageView) this.trendLandscapeView;
            case 1236:
                return (PageView) this.view1236;
            case 1237:
                return (PageView) this.view1237;
            case 1238:
                return (PageView) this.view1238;
            case 1239:
                return (PageView) this.view1239;
            case 1240:
                return (PageView) this.view1240;
            case 1241:
                return (PageView) this.view1241;
            case 1242:
                return (PageView) this.view1242;
            default:
                return (PageView) this.trendView;
        }
    }

    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public void onTabClicked(View view) {
        try {
            // Any open popup is closed first, whether or not the click reopens it.
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
            int code = AppUtil.parseInt(view.getTag().toString());
            if (this.tabLayout != null) {
                // index is where the current menuAction sits in tabItems (the last tab if it is
                // absent) and is the marker's starting slot. offset is the clicked button's id,
                // which buildTabs set to its position.
                int index = this.tabItems.length - 1;
                int offset = view.getId();
                for (int i = 0; i < this.tabItems.length; i++) {
                    if (AppUtil.parseInt(this.tabItems[i][1]) == this.menuAction) {
                        index = i;
                        break;
                    }
                }
                LinearLayout holder = (LinearLayout) this.tabLayout.getChildAt(0);
                for (int i2 = 0; i2 < holder.getChildCount(); i2++) {
                    View cur = holder.getChildAt(i2);
                    if (cur != null && cur != null) {
                        // The button whose tag equals the clicked code gets selectedTextColor and
                        // text size pageIndex + 2. The rest revert to tabTextColor at pageIndex.
                        if (AppUtil.parseInt(cur.getTag().toString()) != code && offset >= 0) {
                            cur.setBackgroundColor(AppSettings.getThemeMode() == 0 ? -15262946 : AppUtil.backgroundColor);
                            ((Button) cur).setTextColor(this.tabTextColor);
                            ((Button) cur).setTextSize(this.appContext.pageIndex);
                        } else {
                            cur.setBackgroundColor(AppSettings.getThemeMode() == 0 ? -15262946 : AppUtil.backgroundColor);
                            ((Button) cur).setTextColor(this.selectedTextColor);
                            ((Button) cur).setTextSize(this.appContext.pageIndex + 2);
                        }
                    }
                }
                if (this.markerView != null && offset >= 0) {
                    // Slides the marker from the old slot to the new one, each slot being
                    // contentWidth / tabCount px wide. For example, width 800 with 5 tabs, moving
                    // from index 4 to index 1, goes from 640 to 160. setFillAfter keeps it there.
                    TranslateAnimation animation = new TranslateAnimation(((this.contentBounds.getWidth() * index) / this.tabCount) - 0, ((this.contentBounds.getWidth() * offset) / this.tabCount) - 0, 0.0f, 0.0f);
                    animation.setFillAfter(true);
                    animation.setDuration(100L);
                    this.markerView.startAnimation(animation);
                }
            } else if (this.menuAction == code) {
                return;
            }
            // 1538 opens the tech-cycle picker instead of switching views
            if (code != 1538) {
                // Setting menuAction before posting makes onLinkResult show this action. For 1538,
                // menuAction is left unchanged and only the popup opens.
                this.menuAction = code;
                postLinkRequest(new LinkRequest(code, 0, null));
                return;
            }
            Bounds r = buildPopupRect();
            LinearLayout po = buildPopupLayout();
            // The popup uses the rectangle from buildPopupRect, and the final true makes it
            // focusable.
            this.popupWindow = new PopupWindow((View) po, r.getWidth(), r.getHeight(), true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Gravity 51 is TOP | LEFT, so r.left and r.top are offsets from the window's top-left
            // corner.
            this.popupWindow.showAtLocation(po, 51, r.left, r.top);
            this.popupWindow.setOutsideTouchable(true);
            // Whichever way the popup closes, this listener nulls popupWindow.
            this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing poll with a new ActionTask on the host group's timer, whose delay and
     * period are interval seconds. Nothing is scheduled when unwrapGroup returns null.
     */
    @Override // com.zalravel.android.simple.layout.HqTopTabBar, com.zalravel.android.simple.base.PageView
    public void startTimer(PageView page, int interval) {
        if (this.pollTask != null) {
            cancelTimer();
        }
        if (this.appContext.unwrapGroup(this.hostView) != null) {
            // The group's timer is started if it does not exist yet; otherwise purge is called on
            // it before scheduling.
            if (this.appContext.unwrapGroup(this.hostView).timer == null) {
                this.appContext.unwrapGroup(this.hostView).startTimer();
            } else {
                this.appContext.unwrapGroup(this.hostView).timer.purge();
            }
            this.pollTask = new ActionTask(page, 0, 0);
            long ms = 1000 * interval;
            this.appContext.unwrapGroup(this.hostView).timer.schedule(this.pollTask, ms, ms);
        }
    }

    /**
     * Rebuilds tabLayout as one horizontal row of buttons, one per tab row with at least two
     * columns. On the first call it also adds a thin track holding markerView. Nothing happens for
     * null or empty tabs or a null layout.
     */
    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public void buildTabs(String[][] tabs, LinearLayout tabLayout, int selectedCode) {
        if (tabs != null && tabs.length > 0 && tabLayout != null) {
            tabLayout.setBackgroundColor(AppSettings.getThemeMode() == 0 ? -12894398 : -2171170);
            tabLayout.removeAllViews();
            int space = this.appContext.dpToPx(1);
            LinearLayout row = new LinearLayout(getContext());
            // The row is narrowed by one space on each side and shortened by four spaces so that
            // the track fits below it.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.contentBounds.getWidth() - (space * 2), this.contentBounds.getHeight() - (space * 4));
            param.setMargins(space, space, space, 0);
            row.setLayoutParams(param);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(AppUtil.backgroundColor);
            // Defaults to the last tab and becomes the position of the tab matching menuAction.
            int targetIndex = tabs.length - 1;
            for (int i = 0; i < tabs.length; i++) {
                String[] cur = tabs[i];
                if (cur != null && cur.length >= 2) {
                    int code = AppUtil.parseInt(cur[1]);
                    // Each button is contentWidth / tabs.length wide, and the last is 2 * space
                    // narrower to fit the narrowed row. For example, width 800, 5 tabs and space 2
                    // give 160 each and a last button of 156.
                    int width = this.contentBounds.getWidth() / tabs.length;
                    if (tabs.length - 1 == i) {
                        width -= space * 2;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = 17;
                    Button btn = createButton(cur[0], width, 0);
                    btn.setLayoutParams(params);
                    btn.setTextSize(this.appContext.pageIndex);
                    btn.setTag(Integer.valueOf(code));
                    btn.setId(i);
                    btn.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                    // All tab buttons share the inherited tabClickListener rather than a
                    // per-button listener.
                    btn.setOnClickListener(this.tabClickListener);
                    btn.setBackgroundColor(AppSettings.getThemeMode() == 0 ? -15262946 : AppUtil.backgroundColor);
                    // The tab whose action equals menuAction is drawn selected: selectedTextColor
                    // and text two sizes larger.
                    if (this.menuAction == AppUtil.parseInt(tabs[i][1])) {
                        targetIndex = i;
                        btn.setTextColor(this.selectedTextColor);
                        btn.setTextSize(this.appContext.pageIndex + 2);
                    } else {
                        btn.setTextColor(this.tabTextColor);
                        btn.setTextSize(this.appContext.pageIndex);
                    }
                    row.addView(btn);
                }
            }
            tabLayout.addView(row);
            // The track and marker are created only while markerView is still null.
            if (this.markerView == null) {
                LinearLayout track = new LinearLayout(getContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(this.contentBounds.getWidth() - (space * 2), space * 2);
                params2.setMargins(space, 0, space, space);
                track.setLayoutParams(params2);
                track.setBackgroundColor(AppUtil.backgroundColor);
                this.markerView = new ImageView(getContext());
                // The marker is one slot wide, contentWidth / tabCount. tabCount must already be
                // set, which buildTabBar does before calling this.
                LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(this.contentBounds.getWidth() / this.tabCount, LinearLayout.LayoutParams.MATCH_PARENT);
                this.markerView.setLayoutParams(indicatorParam);
                this.markerView.setBackgroundColor(this.selectedTextColor);
                track.addView(this.markerView);
                tabLayout.addView(track);
                if (this.markerView != null && targetIndex >= 0) {
                    // Start and end are equal, so this just places the marker on targetIndex's
                    // slot. For example, index 2 of 5 at width 800 gives 320 px.
                    TranslateAnimation animation = new TranslateAnimation(((this.contentBounds.getWidth() * targetIndex) / this.tabCount) - 0, ((targetIndex * this.contentBounds.getWidth()) / this.tabCount) - 0, 0.0f, 0.0f);
                    animation.setFillAfter(true);
                    animation.setDuration(100L);
                    this.markerView.startAnimation(animation);
                }
            }
        }
    }

    /**
     * Copies row 1 of strArr into the real-time strip and colors each view from intArr at the same
     * column index. It only runs when b is true, real-time mode is on and a chart exists.
     */
    public void updateRealtime(String[][] strArr, int[] intArr, boolean b) {
        if (this.separatorView != null && b && this.isRealtimeEnabled) {
            // Trend charts fill the trend strip from columns 0, 1, 4, 11 and 9, so row 1 needs at
            // least 12 entries. Any other chart fills the tech strip from columns 0 to 5.
            if ((this.separatorView instanceof TrendLandScapeContainer) || (this.separatorView instanceof TrendChartLandscapeView)) {
                Logger.log("PopWindowValue", "txtTime=" + strArr[1][0] + ";" + ("txtNewPrice=" + strArr[1][1]));
                // The view lookups run once, on the first update; later updates reuse the cached
                // TextViews.
                if (this.trendTimeText == null) {
                    this.trendTimeText = (TextView) this.realtimeTrendLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_time"));
                    this.priceText = (TextView) this.realtimeTrendLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_price"));
                    this.trendChangeText = (TextView) this.realtimeTrendLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_zhangdie"));
                    this.volumeText = (TextView) this.realtimeTrendLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_chengjiaoliang"));
                    this.avgPriceText = (TextView) this.realtimeTrendLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_junjia"));
                }
                // Column 0 goes to trendTimeText, column 1 to priceText, 4 to trendChangeText, 11
                // to volumeText and 9 to avgPriceText.
                this.trendTimeText.setText(strArr[1][0]);
                this.priceText.setText(strArr[1][1]);
                this.trendChangeText.setText(strArr[1][4]);
                this.volumeText.setText(strArr[1][11]);
                this.avgPriceText.setText(strArr[1][9]);
                this.trendTimeText.setTextColor(intArr[0]);
                this.priceText.setTextColor(intArr[1]);
                this.trendChangeText.setTextColor(intArr[4]);
                this.volumeText.setTextColor(intArr[11]);
                this.avgPriceText.setTextColor(intArr[9]);
                return;
            }
            if (this.techTimeText == null) {
                this.techTimeText = (TextView) this.realtimeTechLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_time"));
                this.techHighText = (TextView) this.realtimeTechLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_highprice"));
                this.techOpenText = (TextView) this.realtimeTechLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_openprice"));
                this.techLowText = (TextView) this.realtimeTechLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_lowprice"));
                this.techCloseText = (TextView) this.realtimeTechLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_closeprice"));
                this.techChangeText = (TextView) this.realtimeTechLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_zhangdie"));
            }
            // Note the order: column 1 feeds techOpenText and column 2 feeds techHighText.
            this.techTimeText.setText(strArr[1][0]);
            this.techHighText.setText(strArr[1][2]);
            this.techOpenText.setText(strArr[1][1]);
            this.techLowText.setText(strArr[1][3]);
            this.techCloseText.setText(strArr[1][4]);
            this.techChangeText.setText(strArr[1][5]);
            // Colors are only applied to the tech strip when intArr is not null.
            if (intArr != null) {
                this.techTimeText.setTextColor(intArr[0]);
                this.techHighText.setTextColor(intArr[2]);
                this.techOpenText.setTextColor(intArr[1]);
                this.techLowText.setTextColor(intArr[3]);
                this.techCloseText.setTextColor(intArr[4]);
                this.techChangeText.setTextColor(intArr[5]);
            }
        }
    }

    /**
     * Forwards visibility to the chart currently selected by menuAction, if it exists.
     */
    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public void onSetVisible(boolean b) {
        super.onSetVisible(b);
        PageView pageView = getCallback();
        if (pageView != null) {
            pageView.onSetVisible(b);
        }
    }

    /**
     * Runs after a posted LinkRequest. The old chart is detached, switchView picks or creates the
     * one for menuAction, and that chart is added back as the last child, so it always sits below
     * the tab bar and strips.
     */
    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public void onLinkResult(LinkRequest request) {
        removeView(this.separatorView);
        switchView(this.menuAction);
        addView(this.separatorView);
        refreshLayout();
    }

    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public void applyRefresh(boolean b) {
        // beforeRefresh is an empty hook that runs before the dispatch.
        beforeRefresh();
        // Refreshes only the view cached for menuAction. Codes without a case here, such as 1605
        // and 1627, refresh nothing.
        switch (this.menuAction) {
            case 1003:
                ((PageView) this.trendView).applyRefresh(b);
                return;
            case 1004:
                ((PageView) this.techView).applyRefresh(b);
                return;
            case 1236:
                ((PageView) this.view1236).applyRefresh(b);
                return;
            case 1237:
                ((PageView) this.view1237).applyRefresh(b);
                return;
            case 1238:
                ((PageView) this.view1238).applyRefresh(b);
                return;
            case 1239:
                ((PageView) this.view1239).applyRefresh(b);
                return;
            case 1240:
                ((PageView) this.view1240).applyRefresh(b);
                return;
            case 1241:
                ((PageView) this.view1241).applyRefresh(b);
                return;
            case 1242:
                ((PageView) this.view1242).applyRefresh(b);
                return;
            case 1023:
                ((PageView) this.trendLandscapeView).applyRefresh(b);
                return;
            default:
                return;
        }
    }

    /**
     * Returns -1 when no view exists yet for the current menuAction.
     */
    @Override // com.zalravel.android.simple.layout.HqTopTabBar, com.zalravel.android.simple.base.PageView
    public int getCurrentId() {
        PageView tmp = getCallback();
        if (tmp == null) {
            return -1;
        }
        return tmp.getCurrentId();
    }

    @Override // com.zalravel.android.simple.layout.HqTopTabBar, com.zalravel.android.simple.base.PageView
    public void cancelTimer() {
        // Only trendView's timer is stopped here, before the base class cancels this page's own
        // poll.
        if (this.trendView != null) {
            ((PageView) this.trendView).cancelTimer();
        }
        super.cancelTimer();
    }

    /**
     * In real-time mode, showing puts up the strip that matches the current chart (the trend strip
     * for TrendLandScapeContainer, otherwise the tech strip) and hides the tab bar in its place.
     * Passing false does nothing here; showTrendView undoes it.
     */
    public void setRealtimeVisible(boolean visible) {
        if (this.separatorView != null && this.isRealtimeEnabled) {
            if (visible) {
                if (this.separatorView instanceof TrendLandScapeContainer) {
                    this.realtimeTrendLayout.setVisibility(View.VISIBLE);
                } else {
                    this.realtimeTechLayout.setVisibility(View.VISIBLE);
                }
                this.tabLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override // com.zalravel.android.simple.layout.HqTopTabBar
    public void requestRefresh() {
        AppState.refreshHost(this.hostView);
    }

    /**
     * Creates tabLayout on the first call. Later calls return early unless isHqPage() is true or
     * getTabIndex changed, and a changed index also recomputes bounds. It then sizes the bar,
     * loads its rows and builds the buttons.
     */
    public void buildTabBar(int code) {
        int index = getTabIndex(true);
        if (this.tabLayout == null) {
            this.tabLayout = new LinearLayout(getContext());
            this.tabLayout.setOrientation(LinearLayout.VERTICAL);
        } else if (!isHqPage() && index == this.tabIndex) {
            return;
        } else {
            if (index != this.tabIndex) {
                this.tabIndex = index;
                updateBounds();
            }
        }
        // The bar is exactly contentBounds in size, with gapSize above it.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.contentBounds.getWidth(), this.contentBounds.getHeight());
        param.topMargin = this.gapSize;
        this.tabLayout.setLayoutParams(param);
        if (this.tabLayout.getHeight() == 0 && this.contentBounds.getHeight() > 0) {
            this.tabLayout.setLayoutParams(param);
        }
        // Real-time mode reads a different settings key, so the two modes can show different
        // period tabs.
        String key = this.isRealtimeEnabled ? "tzthqtopbarbtn_trend_index" : "tzthqtopbarbtn_trend_index_landscape";
        this.tabItems = AppUtil.parseTable(AppState.getSystemSettings().getString(key, 8));
        // tabCount must be set before buildTabs because the marker width and positions divide by
        // it.
        this.tabCount = this.tabItems.length;
        buildTabs(this.tabItems, this.tabLayout, code);
    }

    /**
     * Stores code in menuAction and points separatorView at the chart for it, creating the chart
     * on first use. Unlisted codes leave separatorView as it was.
     */
    public void switchView(int code) {
        this.menuAction = code;
        switch (this.menuAction) {
            // Codes 1003, 1605 and 1627 share one trend container cached in trendView.
            case 1003:
            case 1605:
            case 1627:
                // A freshly created trend container returns without applyRefresh; only a reused
                // one is refreshed, with false.
                if (this.trendView == null) {
                    // topQuoteView is passed in, so buildLayout must create the header before the
                    // first switchView.
                    this.separatorView = new TrendLandScapeContainer(AppState.activity, this.hostView, this.menuAction, this.footerBounds, this, this.topQuoteView, this.timer);
                    this.trendView = (TrendLandScapeContainer) this.separatorView;
                    this.trendView.setLayoutParams(new LinearLayout.LayoutParams(this.footerBounds.getWidth(), this.footerBounds.getHeight()));
                    return;
                }
                this.separatorView = this.trendView;
                applyRefresh(false);
                return;
            // 1004, 1236 and 1237 refresh with false; 1023 and 1238 to 1242 refresh with true.
            case 1004:
                if (this.techView == null) {
                    // createTabView leaves the new chart in separatorView, which is then cached in
                    // the field for this code.
                    createTabView(code);
                    this.techView = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.techView;
                }
                applyRefresh(false);
                return;
            case 1023:
                if (this.trendLandscapeView == null) {
                    this.separatorView = new TrendLandScapeContainer(AppState.activity, this.hostView, this.menuAction, this.footerBounds, this, this.topQuoteView, this.timer);
                    this.trendLandscapeView = (TrendLandScapeContainer) this.separatorView;
                    this.trendLandscapeView.setLayoutParams(new LinearLayout.LayoutParams(this.footerBounds.getWidth(), this.footerBounds.getHeight()));
                } else {
                    this.separatorView = this.trendLandscapeView;
                }
                applyRefresh(true);
                return;
            case 1236:
                if (this.view1236 == null) {
                    createTabView(code);
                    this.view1236 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1236;
                }
                applyRefresh(false);
                return;
            case 1237:
                if (this.view1237 == null) {
                    createTabView(code);
                    this.view1237 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1237;
                }
                applyRefresh(false);
                return;
            case 1238:
                if (this.view1238 == null) {
                    createTabView(code);
                    this.view1238 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1238;
                }
                applyRefresh(true);
                return;
            case 1239:
                if (this.view1239 == null) {
                    createTabView(code);
                    this.view1239 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1239;
                }
                applyRefresh(true);
                return;
            case 1240:
                if (this.view1240 == null) {
                    createTabView(code);
                    this.view1240 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1240;
                }
                applyRefresh(true);
                return;
            case 1241:
                if (this.view1241 == null) {
                    createTabView(code);
                    this.view1241 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1241;
                }
                applyRefresh(true);
                return;
            case 1242:
                if (this.view1242 == null) {
                    createTabView(code);
                    this.view1242 = (TechChartView) this.separatorView;
                } else {
                    this.separatorView = this.view1242;
                }
                applyRefresh(true);
                return;
            default:
                return;
        }
    }

    /**
     * The real-time period uses RealtimeTechChartView, and other periods use TechChartView. Both are
     * cast to TechChartView by the caller.
     */
    public void createTabView(int code) {
        if (this.isRealtimeEnabled) {
            this.separatorView = new RealtimeTechChartView(AppState.activity, this.hostView, code, this.footerBounds, this, this.topQuoteView, this.timer);
        } else {
            this.separatorView = new TechChartView(AppState.activity, this.hostView, code, this.footerBounds, this, this.topQuoteView, this.timer);
        }
    }

    /**
     * Adds children in stacking order: header, tab bar, the real-time strips in real-time mode,
     * then the chart. headerBounds, contentBounds and footerBounds must already be set by
     * updateBounds.
     */
    public void buildLayout(int code) {
        // Real-time mode uses LandscapeTopQuoteView for the header; otherwise
        // TrendLandScapeHeader. The same field holds either.
        if (this.isRealtimeEnabled) {
            this.topQuoteView = new LandscapeTopQuoteView(AppState.activity, this.hostView, this.activity, 1257, this.headerBounds, this.timer);
        } else {
            this.topQuoteView = new TrendLandScapeHeader(AppState.activity, this.hostView, this.activity, 1257, this.headerBounds, this.timer);
        }
        this.topQuoteView.onVisibilityChanged(true);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.headerBounds.getWidth(), this.headerBounds.getHeight());
        this.topQuoteView.setLayoutParams(param);
        this.topQuoteView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
        addView(this.topQuoteView);
        // buildTabBar must run before addView so that tabLayout exists and has its layout params.
        buildTabBar(code);
        addView(this.tabLayout);
        if (this.isRealtimeEnabled) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.tabLayout.getLayoutParams();
            // In real-time mode the bar's top margin is halved and copied to the bottom; for
            // example, gapSize 20 gives 10 above and 10 below.
            params2.topMargin /= 2;
            params2.bottomMargin = params2.topMargin;
            this.realtimeTrendLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_gjsc_landscapetrend_realtime"), null);
            this.realtimeTechLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_gjsc_landscapetech_realtime"), null);
            // The strips start hidden; setRealtimeVisible and showTrendView switch between them
            // and the tab bar.
            this.realtimeTrendLayout.setVisibility(View.GONE);
            this.realtimeTechLayout.setVisibility(View.GONE);
            // Both strips share the tab bar's LayoutParams object, so they take the same size and
            // margins and can replace the bar in place.
            this.realtimeTrendLayout.setLayoutParams(params2);
            this.realtimeTechLayout.setLayoutParams(params2);
            addView(this.realtimeTrendLayout);
            addView(this.realtimeTechLayout);
        }
        switchView(code);
        // The chart is sized to footerBounds before it is added as the last child.
        this.separatorView.setLayoutParams(new LinearLayout.LayoutParams(this.footerBounds.getWidth(), this.footerBounds.getHeight()));
        addView(this.separatorView);
    }

    /**
     * Drops all children and rebuilds the page. Cached chart views, tabLayout and markerView are
     * kept in their fields and reused.
     */
    @Override // com.zalravel.android.simple.base.PageView, com.zalravel.android.simple.base.Reflow
    public void rebuild() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        // Bounds must be recomputed before buildLayout, since every child is sized from them.
        updateBounds();
        buildLayout(this.menuAction);
    }
}
