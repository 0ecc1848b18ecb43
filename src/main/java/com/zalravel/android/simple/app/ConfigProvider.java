package com.zalravel.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfigItem;
import com.zalravel.android.simple.web.LocalWebServer;

/**
 * Implemented by the Config class that UiConfig loads by name. The same class must also implement
 * ActionHandler and ActionResultHandler.
 */
public interface ConfigProvider {

    /**
     * UiConfig stores getMinRows as rowCount and getMaxRows as columnCount.
     */
    int getMinRows();

    int getMaxRows();

    /** 获取内间距 */
    int getPadding();

    /** 获取左外间距 */
    int getMarginLeft();

    /** 获取上外间距 */
    int getMarginTop();

    /** 获取行高 */
    int getLineHeight();

    /** 获取字体大小 */
    int getFontSize();

    /** 获取超时时间 */
    int getTimeout();

    /** 获取边缘边线宽度 */
    int getBorderWidth();

    /** 获取边框颜色 */
    int getBorderColor();

    /** 获取文本色 */
    int getTextColor();

    /** 获取背景色 */
    int getBackColor();

    /** 获取单页大小 */
    int getPageSize();

    /** 获取标题 */
    String getTitle();

    /** 是否显示ICON */
    boolean showIcon();

    /** 是否显示标题 */
    boolean isTitleShown();

    /** 是否开启横屏 */
    boolean isLandscape();

    /** 是否震动 */
    boolean isVibrate();

    boolean useCache();

    /** 是否保持连接 */
    boolean keepAlive();

    /** 获取标志位 */
    int getFlags();

    /** 客户端是否启用视图 */
    boolean isUiEnabled();

    /** 是否为调试模式 */
    boolean isDebugMode();

    /** 是否为离线模式 */
    boolean isOfflineMode();

    /** 是否自动登录 */
    boolean isAutoLogin();

    boolean isUiFlagSet();

    int lookupValue(int defaultValue);

    /** 创建当前视图 */
    View createView(Activity activity, View view, int form, Bounds bounds, boolean flagA, boolean requiresLogin);

    int queryValue(int code, long format);

    boolean checkOption(int flags);

    boolean checkFlagC(int flags);

    boolean checkVersion(int flags);

    /**
     * UiConfig passes the result of this local web request through unchanged.
     */
    boolean processData(LocalWebServer response, byte input[], String uuid, String clientId, String info);

    boolean checkLevel(int offlineMode);

    /** 获取基础配置 */
    ConfigItem getBaseConfig();

    /** Whether the view group is open to the page a filter asks about. */
    boolean isGroupOpen(PhoneViewGroup viewGroup);

    /** The report view inside a page, or null. */
    View getReportView(View view);

    /** A footer for the page under the header, or null. */
    View getFooterView(View headerView);

    int getFontSizeFor(int baseSize);

    void addTitleBar(android.widget.LinearLayout linearLayout, int cols);
}
