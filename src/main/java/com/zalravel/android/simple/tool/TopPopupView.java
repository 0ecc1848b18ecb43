/*
 * Vertical panel that a popup window shows below the title bar, at least as high as the height
 * passed in. Its PopupWindow is set after construction, and a finger lifted on the panel dismisses
 * that window.
 */
package com.zalravel.android.simple.tool;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/*
 * 标题栏下方弹出的面板（AppState 弹出命令 1522）：高度为标题栏高度的一条，
 * 点在面板上即关闭所在的 PopupWindow。
 */
public class TopPopupView extends LinearLayout {

    final View hostView;
    private PopupWindow popupWindow;

    public TopPopupView(Activity activity, View hostView, int height) {
        super(activity);
        this.hostView = hostView;
        setOrientation(LinearLayout.VERTICAL);
        setMinimumHeight(height);
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP closes, and only while a window is set and showing; any other touch goes
        // to the normal LinearLayout handling.
        if (event.getAction() == MotionEvent.ACTION_UP && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
