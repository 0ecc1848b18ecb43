/*
 * Builds a vertical account menu page: a transfer row, a credit-switch row that exists only when
 * appContext.creditFlag is non-zero, and below them a container that hosts an EntrustActionPanel
 * for a form code. The constructor calls buildMenu. buildMenu creates the rows, which share one
 * LayoutParams instance and one MenuClickListener, adds them, and then calls showTable(2107).
 * MenuClickListener reads the row fields and creditMode, and calls createRow and showTable to
 * relabel the credit row and replace the table. The personal-assets row is built and given the
 * listener, but buildMenu never adds it to the page.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.EntrustActionPanel;

/**
 * 账户
 */
public class AccountMenuPanel extends FormPageLayout
{
    /**
     * Shared by every menu row. It is final, so it is assigned once in the constructor.
     */
    private final OnClickListener clickListener;
    LinearLayout personalAssetsRow;
    LinearLayout creditRow;
    private LinearLayout tableContainer;
    LinearLayout transferRow;
    /**
     * False means the normal account. MenuClickListener flips this flag and uses it to choose
     * transfer page 2129 or 4019.
     */
    boolean creditMode = false;
    /**
     * Sets the height of each menu row and is subtracted from the page height when sizing the
     * table container.
     */
    private int rowHeight = appContext.dpToPx(51);

    public AccountMenuPanel(Activity act, View host, int formCode, Bounds rect)
    {
        super(act, host, rect, formCode, false);
        // Must be assigned before buildMenu runs, because buildMenu attaches this listener to each
        // row; in the other order the rows would get null.
        this.clickListener = new MenuClickListener(this);
        formInfo.code = formCode;
        buildMenu();
    }

    /**
     * Makes a full-width strip, 2dp tall, placed under a row's label.
     */
    private View createLineDivider()
    {
        TextView divider = new TextView(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(2)));
        divider.setBackgroundColor(Color.rgb(93, 93, 93));
        return divider;
    }

    /**
     * Makes an icon with a 20dp left margin; its drawable is looked up by resource name at run
     * time.
     */
    private View createIconView()
    {
        ImageView icon = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = appContext.dpToPx(20);
        icon.setLayoutParams(params);
        icon.setImageResource(AppUtil.getDrawableId(getContext(), "tzttradeccinfolog"));
        return icon;
    }

    /**
     * Package-private so MenuClickListener can rebuild the credit row's label. The same
     * LayoutParams instance goes to both the row and its label, so both get weight 1 and vertical
     * centering.
     */
    View createRow(String text)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0F;
        params.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(params);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(createIconView());
        TextView label = new TextView(getContext());
        label.setLayoutParams(params);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setText(text);
        // Text size is two units above appContext.hqFont.
        label.setTextSize(appContext.hqFont + 2);
        label.setPadding(appContext.dpToPx(10), 0, 0, 0);
        row.addView(label);
        return row;
    }

    /**
     * Table height is the page height minus one row per menu row that buildMenu adds: two rows
     * with credit, one without. Example: a page of 800px and a row of 153px give 494px, or 647px
     * when creditFlag is 0.
     */
    final void showTable(int formCode)
    {
        int h1 = getPageHeight() - rowHeight * 2;
        if (appContext.creditFlag == 0){
            h1 = getPageHeight() - rowHeight;
        }
        
        // The container is created and sized only on the first call. Later calls just empty it, so
        // it keeps its first height while the new panel's Bounds use the freshly computed h1.
        if (this.tableContainer != null)
            this.tableContainer.removeAllViews();
        else
        {
            this.tableContainer = new LinearLayout(getContext());
            this.tableContainer.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), h1));
            addView(this.tableContainer);
        }
        AppUtil.setParam("PARAM_TRADETABLETWICECLICK", "1");
        // The panel is placed at the origin, sized to the page width and h1, and attached to the
        // host view after appContext.unwrapGroup has processed it.
        EntrustActionPanel panel = new EntrustActionPanel(AppState.activity, appContext.unwrapGroup(this.hostView), formCode, new Bounds(0, 0, getPageWidth(), h1));
        if (panel != null)
            if ((panel instanceof PageView))
                ((PageView)panel).onEnabled(false);
        this.tableContainer.addView(panel);
    }

        /**
         * Removes existing children first, so the menu can be rebuilt. The rows are added before
         * showTable runs, which keeps the table below them.
         */
        public void buildMenu()
    {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        int rgb = Color.rgb(66, 66, 66);
        // A single params object, rowHeight tall, is shared by every menu row.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(getPageWidth(), rowHeight);
        this.personalAssetsRow = new LinearLayout(getContext());
        this.personalAssetsRow.setLayoutParams(rowParams);
        this.personalAssetsRow.setBackgroundColor(rgb);
        this.personalAssetsRow.setOrientation(LinearLayout.VERTICAL);
        this.personalAssetsRow.addView(createRow("查看个人资产"));
        this.personalAssetsRow.addView(createLineDivider());
        this.personalAssetsRow.setOnClickListener(this.clickListener);
        this.transferRow = new LinearLayout(getContext());
        this.transferRow.setLayoutParams(rowParams);
        this.transferRow.setBackgroundColor(rgb);
        this.transferRow.setOrientation(LinearLayout.VERTICAL);
        this.transferRow.addView(createRow("银证转账"));
        this.transferRow.addView(createLineDivider());
        this.transferRow.setOnClickListener(this.clickListener);
        // When creditFlag is zero, creditRow stays null and is not added, and showTable reserves
        // room for only one row.
        if (appContext.creditFlag != 0){
            this.creditRow = new LinearLayout(getContext());
            this.creditRow.setLayoutParams(rowParams);
            this.creditRow.setBackgroundColor(rgb);
            this.creditRow.setOrientation(LinearLayout.VERTICAL);
            this.creditRow.addView(createRow("切换至融资融券账户"));
            this.creditRow.setOnClickListener(this.clickListener);
        }
        
        addView(this.transferRow);
        if (this.creditRow != null){
            addView(this.creditRow);
        }
        // 2107 is the same form code MenuClickListener uses when switching back out of credit
        // mode.
        showTable(2107);
    }
}
