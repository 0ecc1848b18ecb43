/*
 * Builds an account menu page: a vertical stack of 51dp rows (assets, bank transfer, and a
 * credit-account switch when creditMode is not 0) followed by a container holding an
 * EntrustActionPanel table. The first two rows open other pages through openPage, while the credit
 * row reloads the table in place with request 4009. createLayout builds the rows and first loads
 * the table with request 2107; loadTable reuses one container across calls.
 */
package com.zalravel.android.simple.layout.tabs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.EntrustActionPanel;

public class PersonalAssetMenu extends FormPageLayout {
    private LinearLayout assetsBlock;
    private LinearLayout transferBlock;
    private LinearLayout convertBlock;
    private LinearLayout listContainer;
    /** Height of each menu row: 51dp in pixels. */
    private int itemHeight = appContext.dipToPx(51);
    /** Row taps, as on the account menu: the assets page, the bank transfer, the credit table. */
    private OnClickListener clickListener = v -> {
        if (v == assetsBlock) {
            AppUtil.setParam("PARAM_HTTPSERVER_PARAM", "type=9&&fullscreen=1&&url=/zlcftajax/grzx/wdzc.htm");
            openPage(10061, true);
        } else if (v == transferBlock) {
            openPage(2129, true);
        } else if (v == convertBlock) {
            loadTable(4009);
        }
    };

    /**
     * A 2dp dark grey line the full page width, placed under the first two rows.
     */
    private View createDivider3() {
        TextView dividerView = new TextView(getContext());
        dividerView.setLayoutParams(new LayoutParams(getPageWidth(), appContext.dipToPx(2)));
        dividerView.setBackgroundColor(Color.rgb(93, 93, 93));
        return dividerView;
    }

    /**
     * Row icon, 20dp in from the left edge, with its drawable looked up by name.
     */
    private View createIcon() {
        ImageView iconView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = appContext.dipToPx(20);
        iconView.setLayoutParams(params);
        iconView.setImageResource(AppUtil.getDrawableId(getContext(), "tzttradeccinfolog"));
        return iconView;
    }

    /**
     * One row's content: icon then label, vertically centred; the label uses the app font size
     * plus 2 and 10dp of left padding.
     */
    private View createRow(String text) {
        // The same params object serves the row and its label, so both get the page width with
        // weight 1.
        LayoutParams params = new LayoutParams(getPageWidth(), LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(params);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.addView(createIcon());
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        textView.setTextSize((float) (appContext.fontSize + 2));
        textView.setPadding(appContext.dipToPx(10), 0, 0, 0);
        rowLayout.addView(textView);
        return rowLayout;
    }

    private void loadTable(int requestId) {
        // Table height is the page minus two rows, or minus one row when creditMode is 0: with an
        // 800 px page and 102 px rows that is 596 or 698.
        int height = getPageHeight() - (itemHeight * 2);
        if (appContext.creditMode == 0) {
            height = getPageHeight() - itemHeight;
        }
        // Only the first call creates and adds the container, sized at that call's height; later
        // calls empty it and keep that size.
        if (listContainer != null) {
            listContainer.removeAllViews();
        } else {
            listContainer = new LinearLayout(getContext());
            listContainer.setLayoutParams(new LayoutParams(getPageWidth(), height));
            addView(listContainer);
        }
        AppUtil.setParam("PARAM_TRADETABLETWICECLICK", "1");
        // The table gets bounds of page width by the computed height, and its toolbar is hidden
        // just below so only the list shows.
        EntrustActionPanel table = new EntrustActionPanel(AppState.activity, appContext.getFrame(this.hostView), requestId, new Bounds(0, 0, getPageWidth(), height));
        if (table != null && (table instanceof PageView)) {
            ((PageView) table).setToolbarVisible(false);
        }
        listContainer.addView(table);
    }

    @Override
    public void createLayout() {
        // Starts from an empty layout, so a repeated call does not stack further rows.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        int backgroundColor = Color.rgb(66, 66, 66);
        LayoutParams itemParams = new LayoutParams(getPageWidth(), itemHeight);
        assetsBlock = new LinearLayout(getContext());
        assetsBlock.setLayoutParams(itemParams);
        assetsBlock.setBackgroundColor(backgroundColor);
        assetsBlock.setOrientation(LinearLayout.VERTICAL);
        assetsBlock.addView(createRow("查看个人资产"));
        assetsBlock.addView(createDivider3());
        assetsBlock.setOnClickListener(clickListener);
        transferBlock = new LinearLayout(getContext());
        transferBlock.setLayoutParams(itemParams);
        transferBlock.setBackgroundColor(backgroundColor);
        transferBlock.setOrientation(LinearLayout.VERTICAL);
        transferBlock.addView(createRow("银证转账"));
        transferBlock.addView(createDivider3());
        transferBlock.setOnClickListener(clickListener);
        // The credit row exists only when creditMode is not 0; as the last row it gets no divider.
        if (appContext.creditMode != 0) {
            convertBlock = new LinearLayout(getContext());
            convertBlock.setLayoutParams(itemParams);
            convertBlock.setBackgroundColor(backgroundColor);
            convertBlock.setOrientation(LinearLayout.VERTICAL);
            convertBlock.addView(createRow("切换至融资融券账户"));
            convertBlock.setOnClickListener(clickListener);
        }
        addView(assetsBlock);
        addView(transferBlock);
        if (convertBlock != null) {
            addView(convertBlock);
        }
        // The table goes in last, below the rows, starting with request 2107.
        loadTable(2107);
    }

    protected PersonalAssetMenu() {
        super(null, null, null, 0, false);
    }
}
