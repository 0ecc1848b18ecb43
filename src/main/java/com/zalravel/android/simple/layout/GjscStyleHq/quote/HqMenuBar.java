/*
 * Builds a strip of text tabs, each tagged with an action number, above a content view, and swaps
 * that content when a tab is tapped. buildMenu fills a container with one row of tabs and an
 * indicator bar, and needs itemBounds set first. onMenuClick recolors the tabs, slides the
 * indicator and calls handleActionEvent, which swaps currentView through selectAction; that method
 * is empty here and HqTabMenuBar overrides it. Web pages shown as content report load ends and
 * link actions through helper listeners, and checkPageHeight passes the rendered page height to
 * the host page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.base.AppSettings;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MainApplication;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.web.LocalWebServer;

public class HqMenuBar extends LinearLayout {

    public View anchorView;

    /**
     * Area of the tab strip; its width is split evenly among menu items for tab widths and
     * indicator offsets, so it must be set before buildMenu or onMenuClick runs.
     */
    public Bounds itemBounds;

    /**
     * Area given to the content view below the tabs.
     */
    public Bounds subBounds;

    /**
     * Parsed menu rows: index 0 is the tab label and index 1 the action number as text; rows
     * shorter than two are skipped when tabs are built.
     */
    public String[][] menuItems;

    /**
     * Page hosting this bar; measured page heights are pushed to it, so it must be set before any
     * page finishes loading.
     */
    public TrendPage host;
    // 标签高度
    public int tabHeight;

    // 指示器数量
    public int indicatorSlots = 8;

    // 标签颜色
    public int normalColor = Color.rgb(106, 113, 121);

    public int selectedColor = Color.rgb(0, 140, 220);

    // 标签容器
    public LinearLayout tabContainer;

    // 标签指示器
    public ImageView indicator;

    // 当前显示内容
    public View currentView;

    /**
     * Whole area handed to the constructor; its height is the threshold used by checkPageHeight.
     */
    public Bounds boundsProvider = null;

    public AppState settings = AppState.getInstance();

    // 局部间隔
    public int gap = settings.dpToPx(5);

    // 当前标签索引
    public int selectedIndex = 0;

    /**
     * One listener shared by every tab; it passes the tapped tab to onMenuClick.
     */
    public OnClickListener clickListener = new MenuClickListener(this);

    /**
     * Action number of the content shown; a positive PARAM_HQMENUACTION value replaces the initial
     * zero.
     */
    public int menuAction;

    public HqMenuBar(Activity act, View anchorView, int defaultAction, Bounds viewBounds) {
        // The view is built on the application context, not on the given activity.
        super(MainApplication.getAppContext());
        this.anchorView = anchorView;
        this.boundsProvider = viewBounds;
        this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Three rows of font height plus two gaps: if dpToPx(hqFont) is 32 and gap is 10, this
        // gives (32 + 20) * 3 = 156.
        tabHeight = (settings.dpToPx(settings.hqFont) + gap * 2) * 3;

        int appAction = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
        // A parsed value of zero or less leaves menuAction unchanged.
        if (appAction > 0) {
            menuAction = appAction;
        }
        applyTheme();
    }

    public String resolveUrl(String menuStr) {
        // A non-empty key is looked up in the system settings and replaced by its value when one
        // is defined.
        if (!AppUtil.isEmpty(menuStr)) {
            String tmp = AppState.getSystemSettings().getValue(menuStr, 1);
            if (!AppUtil.isEmpty(tmp)) {
                menuStr = tmp;
            }
        }
        if (menuStr != null && menuStr.startsWith("http://127.0.0.1:8888")) {
            menuStr = LocalWebServer.getBaseUrl()
                    + menuStr.substring("http://127.0.0.1:8888".length(), menuStr.length());
        } else if (menuStr != null && !menuStr.startsWith("http://") && !menuStr.startsWith("file://")) {
            if (!menuStr.startsWith("/")) {
                menuStr = "/" + menuStr;
            }
            menuStr = LocalWebServer.getBaseUrl() + menuStr;
        }
        return menuStr;
    }

    public void applyTheme() {
        // A config padding of 3600 picks a different selected color; the normal color is the same
        // in both branches.
        if (AppState.config.padding == 3600) {
            // 指示器颜色
            this.normalColor = Color.rgb(106, 113, 121);
            this.selectedColor = 0xff00c9ff;
        } else {
            this.normalColor = Color.rgb(106, 113, 121);
            this.selectedColor = Color.rgb(0, 140, 220);
        }
    }

    /**
     * In this class it does nothing, so handleActionEvent removes and re-adds the same
     * currentView.
     */
    public void selectAction(int action) {
    }

    public void onMenuClick(View view) {
        try {
            // The tag is the action number stored as an Integer by buildMenu; any failure here or
            // below is caught and only printed.
            int value = AppUtil.parseInt(view.getTag().toString());
            // 选中标签处理
            if (tabContainer != null) {
                // Index of the tab matching menuAction, the action shown before this tap, or the
                // last tab if none matches; it is where the indicator slide starts.
                int defaultMenuItem = menuItems.length - 1;
                for (int i = 0; i < menuItems.length; i++) {
                    if (AppUtil.parseInt(menuItems[i][1]) == menuAction) {
                        defaultMenuItem = i;
                        break;
                    }
                }
                // 设置列表
                LinearLayout layout = (LinearLayout) tabContainer.getChildAt(0);
                // 设置列表
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View v = layout.getChildAt(i);
                    if (v == null)
                        continue;
                    // The tapped tab gets the selected color and text two sizes larger, the others
                    // go back to normal; selectedIndex records the tapped position.
                    if (v != null && AppUtil.parseInt(v.getTag().toString()) != value) {
                        v.setBackgroundColor(AppSettings.b() == 0 ? 0xff171b1e : AppUtil.backgroundColor);
                        ((TextView) v).setTextColor(normalColor);
                        ((TextView) v).setTextSize(settings.pageIndex);
                    } else {
                        v.setBackgroundColor(AppSettings.b() == 0 ? 0xff171b1e : AppUtil.backgroundColor);
                        ((TextView) v).setTextColor(selectedColor);
                        ((TextView) v).setTextSize(settings.pageIndex + 2);
                        selectedIndex = i;
                    }
                }
                // The id is the tab's position in the menu, set in buildMenu.
                int dest = view.getId();
                // 设置指示器
                if (indicator != null && dest >= 0) {
                    // Offsets are index times width over item count: with width 600 and 4 items,
                    // going from tab 1 to tab 3 slides from 150 to 450, and fillAfter keeps the
                    // indicator there.
                    TranslateAnimation animation = new TranslateAnimation(itemBounds.getWidth() * defaultMenuItem
                            / menuItems.length, dest * itemBounds.getWidth() / menuItems.length, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(100);
                    indicator.startAnimation(animation);
                }
            } else {
                // Without a tab row, tapping the action already shown does nothing.
                if (menuAction == value)
                    return;
            }
            // 处理对应的内容
            handleActionEvent(new LinkRequest(value, 0, null));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void handleActionEvent(LinkRequest obj) {
        // The old view is removed before selectAction changes currentView, then the new one is
        // added. The action is read back from the tab whose tag equals it, so menuAction must
        // match a tab's tag.
        removeView(currentView);
        this.menuAction = obj.action;
        selectAction(AppUtil.parseInt(((TextView) tabContainer.findViewWithTag(menuAction)).getTag().toString()));
        addView(currentView);
    }

    /**
     * 增加网页内部USL触发事件
     */
    public void bindUrlListener(TztWebView webView) {
        if (webView != null) {
            webView.setTztWebViewClientUrlDealListener(new WebUrlActionListener(this));
        }
    }

    /**
     * Empty input or a null container leaves the container untouched; otherwise all its children
     * are replaced by a tab row and an indicator row.
     */
    public void buildMenu(String[][] menuList, LinearLayout container, int action) {
        if (menuList == null || menuList.length <= 0 || container == null)
            return;
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(AppSettings.b() == 0 ? 0xff3b3f42 : 0xffdedede);
        container.removeAllViews();

        // 间隔
        int gap = settings.dpToPx(1);
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(itemBounds.getWidth() - gap * 2, itemBounds.getHeight() - gap * 4);
        params.setMargins(gap, gap, gap, 0);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(AppUtil.backgroundColor);
        for (int i = 0; i < menuList.length; i++) {
            String[] strings = menuList[i];
            if (strings == null || strings.length < 2)
                continue;
            // 动作
            int value = AppUtil.parseInt(strings[1]);
            // 创建标签
            int tw = itemBounds.getWidth() / menuList.length;
            if (menuList.length - 1 == i) {
                tw -= gap * 2;
            }
            LayoutParams itemParams = new LayoutParams(tw, LayoutParams.FILL_PARENT);
            itemParams.setMargins(0, 0, 0, 0);
            itemParams.weight = 1;
            itemParams.gravity = Gravity.CENTER;
            TextView v = new TextView(getContext());
            v.setLayoutParams(itemParams);
            v.setText(strings[0]);
            v.setTextSize(settings.pageIndex);
            v.setGravity(Gravity.CENTER);
            // onMenuClick reads the tag as the action and the id as the position.
            v.setTag(value);
            v.setId(i);
            v.setSingleLine();
            v.setEllipsize(null);
            v.setOnClickListener(clickListener);
            v.setBackgroundColor(AppSettings.b() == 0 ? 0xff171b1e : AppUtil.backgroundColor);
            // The first tab starts selected, whatever the action argument is.
            if (i == 0) {
                v.setTextColor(selectedColor);
                v.setTextSize(settings.pageIndex + 2);
            } else {
                v.setTextColor(normalColor);
                v.setTextSize(settings.pageIndex);
            }
            layout.addView(v);
        }
        // 添加标签内容
        container.addView(layout);

        // 指示器
        LinearLayout indicatorContainer = new LinearLayout(getContext());
        LayoutParams indicatorContainerParams = new LayoutParams(itemBounds.getWidth() - gap * 2, gap * 2);
        indicatorContainerParams.setMargins(gap, 0, gap, gap);
        indicatorContainer.setLayoutParams(indicatorContainerParams);
        indicatorContainer.setBackgroundColor(AppUtil.backgroundColor);
        // 指示器
        indicator = new ImageView(getContext());
        // The indicator is width over indicatorSlots and centered in the first tab slot: width 800
        // with 4 items gives a 100-wide bar with 50 on each side, and taps shift it by whole tab
        // widths.
        LayoutParams indicatorparams = new LayoutParams(itemBounds.getWidth() / indicatorSlots, LayoutParams.FILL_PARENT);
        int sw = (itemBounds.getWidth() / menuList.length - itemBounds.getWidth() / indicatorSlots) / 2;
        indicatorparams.setMargins(sw, 0, sw, 0);
        indicator.setLayoutParams(indicatorparams);
        indicator.setBackgroundColor(selectedColor);
        indicatorContainer.addView(indicator);

        container.addView(indicatorContainer);
    }

    /**
     * 进度条监听
     */
    public void bindProgressListener(final TztWebView v) {
        if (v != null) {
            v.setTztWebViewProgressListener(new WebProgressListener(this, v));
        }
    }

    /**
     * 检测页面高度
     */
    public void checkPageHeight(TztWebView v) {
        // 自动调整页面大小
        int height = (int) (v.getCurWebView().getContentHeight() * v.getCurWebView().getScale());
        // A page shorter than the view's bounds is measured again by PageHeightProbe after 500 ms
        // on the UI thread, which applies that height whatever it is; otherwise the host gets
        // height plus twice AppState.getY() at once, e.g. content 400 at scale 2 gives 800.
        if (height < boundsProvider.getHeight()) {
            // 延迟处理
            PageHeightProbe thread = new PageHeightProbe(this, v);
            thread.start();
        } else {
            host.setAnchorHeight(height + AppState.getY() * 2);
        }
    }
}
