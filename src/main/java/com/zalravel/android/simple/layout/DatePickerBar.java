/*
 * Builds a date-range bar as a vertical layout. The top block is an optional row of tabs with an
 * arrow image under it. Below it is a row holding a start field, a separator, an end field and a
 * confirm button. Each date is held three ways in package fields shared with the companion
 * listener classes: year, zero-based month and day ints, a yyyymmdd number, and the text of its
 * TextView. The click listeners open a DatePickerDialog, and the date-set listeners store the pick
 * and, when linking applies, move the other date by the active tab's span. The range reaches
 * PARAM_DATE_BEGIN, PARAM_DATE_END and the panel callback through submitDates; setDateRange also
 * writes both params when the date row is built.
 */
package com.zalravel.android.simple.layout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedList;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;

public class DatePickerBar extends LinearLayout {
    /**
     * Horizontal padding of the tab row, also subtracted from the width in computeTabPositions; it
     * is private and no shown method assigns it, so it stays 0.
     */
    private int padding = 0;
    boolean iconFits = true;
    LinkedList pendingItems = null;
    /**
     * Index into quickDays for the active tab. The constructor sets 2 when there is no tab config,
     * and quickDays[2] is -1, so picked dates are then not linked.
     */
    int selectedIndex = 0;
    /**
     * Left offsets filled by computeTabPositions, each two half-tab units right of the one before,
     * starting one tab right of indicatorStart.
     */
    int tabOffset1;
    int tabOffset2;
    int tabOffset3;
    int tabOffset4;
    /**
     * Half of one tab's width in pixels, after integer division.
     */
    int tabUnit;
    boolean showArrow = true;
    ImageView arrowImage;
    LinearLayout tabRow;
    LinearLayout tabLayout;
    /**
     * Created in buildDateRow; setDateRange and the date-set listeners write into them, so they
     * are null until buildDateRow has run.
     */
    TextView startView;
    TextView endView;
    /**
     * When true, picking one date moves the other by quickDays[selectedIndex] days, but only if
     * that span is positive.
     */
    boolean linkDates = true;
    // day span per tab used to move the other date along with a picked one
    int[] quickDays;
    int normalTextColor;
    int selectedTextColor;
    int backgroundColor;
    int selectedBackgroundColor;
    // dates kept as yyyymmdd numbers
    long startDateNum;
    long endDateNum;
    /**
     * Calendar-style parts: months run 0 to 11, so the display text and yyyymmdd numbers add 1 to
     * the month.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    /**
     * setDateRange sets these to the end parts and then to the start parts, so after it they hold
     * the start date.
     */
    int lastYear;
    int lastMonth;
    int lastDay;
    /**
     * Left margin of the arrow, one half-tab unit past the padding, i.e. under the centre of tab
     * 0.
     */
    int indicatorStart;
    
    /**
     * Receives the confirmed range in submitDates, where it may be null; buildTabs also reads its
     * appContext and width to size the arrow.
     */
    TradeMenuPanel callback;
    /**
     * Parsed tab config; column 0 of each row is the tab label. Null when the config string is
     * empty, which leaves out the whole tab block.
     */
    String[][] tabData;
    /**
     * Supplies the width that sizes the tab block, the tab positions and every child of the date
     * row.
     */
    Bounds owner;

    /**
     * Sets default colours and spans and creates the four date listeners; they must exist before
     * buildDateRow attaches the click ones to the date fields.
     */
    public DatePickerBar(Context context) {
        super(context);
        quickDays = (new int[] {6, 30, -1});
        normalTextColor = AppUtil.textColor;
        selectedTextColor = AppUtil.textColor;
        backgroundColor = AppUtil.panelColor;
        selectedBackgroundColor = backgroundColor;
        startDateNum = 0L;
        endDateNum = 0L;
        startClickListener = new StartDateClickListener(this);
        endClickListener = new EndDateClickListener(this);
        startDateSetListener = new StartDateSetListener(this);
        endDateSetListener = new EndDateSetListener(this);
    }

    /**
     * owner must be stored before buildLayout because every width in both rows comes from
     * owner.getWidth().
     */
    public DatePickerBar(Context context, Bounds control, TradeMenuPanel panel, String tabConfig) {
        this(context);
        callback = panel;
        owner = control;
        // An empty config leaves tabData null and selects index 2, so no tabs are shown and picked
        // dates are not linked.
        if (!AppUtil.isEmpty(tabConfig))
            tabData = AppUtil.parseTable(tabConfig);
        else
            selectedIndex = 2;
        if (AppState.isLandscapeKind()) {
            normalTextColor = AppUtil.panelColor;
            selectedTextColor = AppUtil.panelColor;
        }
        updateColors();
        buildLayout();
    }

    /**
     * Writes year-MM-DD, adding 1 to the zero-based month and padding month and day; month index 2
     * and day 5 appear as -03-05.
     */
    private void updateStartView(TextView startView) {
        startView.setText((new StringBuilder()).append(startYear).append("-").append(twoDigits(startMonth + 1)).append("-").append(twoDigits(startDay)));
    }

    /**
     * Weight 1 on every tab makes the tabs share the row evenly; the white text colour is replaced
     * by the caller right after.
     */
    private void styleTab(TextView textview, String s, int i, android.widget.LinearLayout.LayoutParams layoutparams) {
        textview.setText(s);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(i);
        layoutparams.weight = 1.0F;
        textview.setTextColor(Color.WHITE);
        textview.setLayoutParams(layoutparams);
    }

    /**
     * Package-level bridge so the date-set listener classes can reach the private start formatter.
     */
    static void refreshStartView(DatePickerBar datepickerbar, TextView textview) {
        datepickerbar.updateStartView(textview);
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 stays "12".
     */
    private String twoDigits(int i) {
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    /**
     * Same year-MM-DD format as updateStartView, built from the end fields.
     */
    private void updateEndView(TextView textview) {
        textview.setText((new StringBuilder()).append(endYear).append("-").append(twoDigits(endMonth + 1)).append("-").append(twoDigits(endDay)));
    }

    static void refreshEndView(DatePickerBar datepickerbar, TextView textview) {
        datepickerbar.updateEndView(textview);
    }

    /**
     * Builds a vertical block as wide as owner and AppState.getY() tall, holding the tab row and,
     * when showArrow is set, the arrow image under it. The row height is the block height minus
     * the arrow drawable's intrinsic height, so the two fit together.
     */
    private void buildTabs() {
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Stays 0 without the arrow, so the row then fills the whole block height.
        int i = 0;
        if (showArrow)
            i = getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao")).getIntrinsicHeight();
        tabLayout = new LinearLayout(getContext());
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(owner.getWidth(), AppState.getY());
        tabLayout.setLayoutParams(layoutparams1);
        tabLayout.setOrientation(VERTICAL);
        tabLayout.setBackgroundColor(backgroundColor);
        tabRow = new LinearLayout(getContext());
        tabRow.setGravity(Gravity.CENTER);
        tabRow.setPadding(padding, 0, padding, 0);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, AppState.getY() - i);
        layoutparams2.gravity = Gravity.CENTER;
        layoutparams2.setMargins(0, 0, 0, 0);
        tabRow.setLayoutParams(layoutparams2);
        tabRow.setBackgroundColor(backgroundColor);
        // With no tab rows nothing is added to this view, not even the empty block.
        if (tabData != null && tabData.length > 0) {
            android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(tabData.length, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            layoutparams3.gravity = Gravity.CENTER;
            // Tab 0 starts with the selected text colour and every later tab with normalTextColor.
            TextView textview = new TextView(getContext());
            styleTab(textview, tabData[0][0], AppState.getInstance().fontSize, layoutparams3);
            textview.setOnClickListener(new DateRangeTabClickListener(this, 0));
            // Each tab's view id is its row index, the same index its click listener gets.
            textview.setId(0);
            textview.setTextColor(selectedTextColor);
            textview.setBackgroundColor(backgroundColor);
            tabRow.addView(textview);
            for (int j = 1; j < tabData.length; j++) {
                TextView textview1 = new TextView(getContext());
                styleTab(textview1, tabData[j][0], AppState.getInstance().fontSize, layoutparams3);
                textview1.setOnClickListener(new DateRangeTabClickListener(this, j));
                textview1.setId(j);
                if (j == 0) {
                    textview1.setTextColor(selectedTextColor);
                    textview1.setBackgroundColor(selectedBackgroundColor);
                } else {
                    textview1.setTextColor(normalTextColor);
                    textview1.setBackgroundColor(selectedBackgroundColor);
                }
                tabRow.addView(textview1);
            }

            tabLayout.addView(tabRow);
            if (showArrow) {
                arrowImage = new ImageView(getContext());
                android.widget.LinearLayout.LayoutParams layoutparams4 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                // Places the arrow under the centre of tab 0 at start.
                layoutparams4.setMargins(indicatorStart, 0, 0, 0);
                arrowImage.setLayoutParams(layoutparams4);
                arrowImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao"));
                // An arrow wider than 20 dip is capped to one tab's width. DateRangeTabClickListener then
                // leaves out the half-tab shift that centres it.
                if (getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao")).getIntrinsicWidth() > callback.appContext.dpToPx(20))
                    iconFits = false;
                if (!iconFits)
                    arrowImage.setMaxWidth(callback.getWidth() / tabData.length);

                tabLayout.addView(arrowImage);
            }
            
            addView(tabLayout);
        }
    }

    /**
     * Splits the usable width into half-tab units: width 400, padding 0 and 4 tabs give tabUnit
     * 400/4/2 = 50, indicatorStart 50 and offsets 150, 250, 350 and 450, two units per tab step.
     * Integer division drops any remainder.
     */
    private void computeTabPositions() {
        if (tabData != null) {
            tabUnit = (owner.getWidth() - padding * 2) / tabData.length / 2;
            indicatorStart = padding + tabUnit;
            tabOffset1 = padding + tabUnit * 3;
            tabOffset2 = padding + tabUnit * 5;
            tabOffset3 = padding + tabUnit * 7;
            tabOffset4 = padding + tabUnit * 9;
        }
    }

    /**
     * Theme mode 0 takes the shared text and panel colours. Any other mode keeps the shared text
     * colour and picks the background from AppState.config.padding: 2500 and 3300 share one fixed
     * colour, every other value gets another. Both branches make the selected background equal the
     * normal one.
     */
    public void updateColors() {
        if (AppSettings.getThemeMode() == 0) {
            normalTextColor = AppUtil.textColor;
            selectedTextColor = AppUtil.textColor;
            backgroundColor = AppUtil.panelColor;
            selectedBackgroundColor = backgroundColor;
        } else {
            normalTextColor = AppUtil.textColor;
            selectedTextColor = AppUtil.textColor;
            switch (AppState.config.padding) {
            default:
                backgroundColor = 0xff2e3444;
                break;

            case 2500:
            case 3300:
                backgroundColor = Color.argb(0xff, 0xd0, 0, 0);
                break;
            }
            selectedBackgroundColor = backgroundColor;
        }
    }

    /**
     * Sets the end to today and the start to i days earlier, refreshes both fields and writes both
     * params. With i = 7 the range spans 8 calendar days counting both ends. Calendar field 5 is
     * DAY_OF_MONTH, 1 is YEAR and 2 is MONTH, and add rolls month and year over as needed.
     * startView and endView must already exist; buildDateRow calls this only after creating them.
     */
    public void setDateRange(int i) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(5, -i);
        endYear = calendar.get(1);
        endMonth = calendar.get(2);
        endDay = calendar.get(5);
        // yyyymmdd is year times 10000 plus (month index + 1) times 100 plus day; month index 2
        // and day 5 add 305.
        endDateNum = (long)(endYear * 10000 + (endMonth + 1) * 100 + endDay);
        lastYear = endYear;
        lastMonth = endMonth;
        lastDay = endDay;
        updateEndView(endView);
        startYear = calendar1.get(1);
        startMonth = calendar1.get(2);
        startDay = calendar1.get(5);
        startDateNum = (long)(startYear * 10000 + (startMonth + 1) * 100 + startDay);
        lastYear = startYear;
        lastMonth = startMonth;
        lastDay = startDay;
        updateStartView(startView);
        AppUtil.setParam("PARAM_DATE_BEGIN", (new StringBuilder(String.valueOf(startDateNum))).toString());
        AppUtil.setParam("PARAM_DATE_END", (new StringBuilder(String.valueOf(endDateNum))).toString());
    }

    /**
     * Removes all children first so a repeated call rebuilds the bar instead of appending a second
     * copy.
     */
    public void buildLayout() {
        removeAllViews();
        setOrientation(VERTICAL);
        if (tabData != null) {
            // Tab positions must be computed before buildTabs reads indicatorStart for the arrow
            // margin.
            computeTabPositions();
            buildTabs();
        }
        // The date row is always built, with or without tabs.
        buildDateRow();
    }

    public void submitDates() {
        // Comparing the yyyymmdd numbers orders dates correctly because year, month and day sit in
        // fixed decimal places; a reversed pair is swapped so begin never exceeds end. Only the
        // numbers are swapped, not the part fields or the field texts.
        if (startDateNum > endDateNum) {
            long l = startDateNum;
            startDateNum = endDateNum;
            endDateNum = l;
        }
        AppUtil.setParam("PARAM_DATE_BEGIN", (new StringBuilder(String.valueOf(startDateNum))).toString());
        AppUtil.setParam("PARAM_DATE_END", (new StringBuilder(String.valueOf(endDateNum))).toString());
        // The callback is optional; without it the range is only stored in the params.
        if (callback != null)
            callback.updateDateRange(startDateNum, endDateNum);
    }

    /**
     * Lays out start field, separator, end field and confirm button in one row. With width w their
     * shares are w/3, w/12, w/3 and w/4, which add up to w once the 5 dip margins are counted back
     * in. It ends with setDateRange(7), which needs both fields to exist.
     */
    public void buildDateRow() {
        int i = AppState.getInstance().dpToPx(5);
        LinearLayout linearlayout = new LinearLayout(getContext());
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setBackgroundColor(0xfff9f9f9);
        linearlayout.setGravity(Gravity.CENTER);
        // Shared by the start and end fields: each is w/3 wide minus its two side margins of i, so
        // with margins it takes w/3.
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(owner.getWidth() / 3 - i * 2, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams1.setMargins(i, i, i, i);
        startView = new TextView(AppState.activity);
        startView.setLayoutParams(layoutparams1);
        startView.setTextSize(AppState.getInstance().fontSize);
        startView.setHint("\u5F00\u59CB\u65E5\u671F");
        startView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_searchdate_bg"));
        startView.setTextColor(0xff006fc4);
        startView.setGravity(Gravity.CENTER);
        startView.setOnClickListener(startClickListener);
        // The separator is w/12 wide and has no side margins.
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(owner.getWidth() / 12, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams2.setMargins(0, i, 0, i);
        TextView textview = new TextView(AppState.activity);
        textview.setLayoutParams(layoutparams2);
        textview.setTextSize(AppState.getInstance().fontSize);
        textview.setText(" \u2194 ");
        textview.setTextColor(0xff006fc4);
        textview.setGravity(Gravity.CENTER);
        endView = new TextView(AppState.activity);
        endView.setLayoutParams(layoutparams1);
        endView.setTextSize(AppState.getInstance().fontSize);
        endView.setHint("\u7ED3\u675F\u65E5\u671F");
        endView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_searchdate_bg"));
        endView.setTextColor(0xff006fc4);
        endView.setGravity(Gravity.CENTER);
        endView.setOnClickListener(endClickListener);
        Button button = new Button(AppState.activity);
        // w/4 minus the right margin i, so the button and its margin together take w/4.
        android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(owner.getWidth() / 4 - i, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams3.setMargins(0, i, i, i);
        button.setLayoutParams(layoutparams3);
        button.setText("\u786E\u5B9A");
        button.setTextColor(AppUtil.panelColor);
        button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_customdialog_confirm"));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new ConfirmClickListener(this));
        linearlayout.addView(startView);
        linearlayout.addView(textview);
        linearlayout.addView(endView);
        linearlayout.addView(button);
        addView(linearlayout);
        // Seeds both dates and both params with a default range.
        setDateRange(7);
    }

    /**
     * Built once in the first constructor and reused across rebuilds; buildDateRow hands the click
     * ones to the date fields, and the click listeners pass the set ones to each DatePickerDialog.
     */
    View.OnClickListener startClickListener;
    View.OnClickListener endClickListener;
    DatePickerDialog.OnDateSetListener startDateSetListener;
    DatePickerDialog.OnDateSetListener endDateSetListener;
}
