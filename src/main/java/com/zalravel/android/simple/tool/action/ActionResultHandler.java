/*
 * Interface a UI configuration class implements to supply report, title-bar and footer views, to
 * say whether a view group is open, and to map a base font size to the size used.
 */
package com.zalravel.android.simple.tool.action;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.PhoneViewGroup;

/*
 * 界面配置类（UiConfig 按名字加载的 Config）提供的视图与结果处理。
 */
public interface ActionResultHandler {

    View getReportView(View view);

    void addTitleBar(LinearLayout linearLayout, int cols);

    boolean isGroupOpen(PhoneViewGroup viewGroup);

    View getFooterView(View headerView);

    int getFontSizeFor(int baseSize);
}
