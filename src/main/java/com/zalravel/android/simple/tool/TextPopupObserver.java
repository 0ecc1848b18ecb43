/*
 * Layout listener that hides a bottom bar while the soft keyboard is up and shows it again
 * afterwards. On each global layout pass it compares the window's visible frame with the decor
 * view's height, and the constructor registers it, so creating one is all a caller does.
 */
package com.zalravel.android.simple.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/*
 * 搜索弹出框（命令 1512）的布局观察者：软键盘弹出时（窗口可见高度小于屏幕高度的 3/4）
 * 隐藏底部栏，收起时再显示。It registers itself on the popup's view tree when made.
 */
public class TextPopupObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    final View popupView;
    final Activity activity;
    final View bottomView;

    public TextPopupObserver(View popupView, Activity activity, View bottomView) {
        this.popupView = popupView;
        this.activity = activity;
        this.bottomView = bottomView;
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (bottomView == null)
            return;
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        // Example: a decor height of 1600 gives a limit of 1200, so a visible frame 900 high
        // counts as keyboard shown; a height of 0 before layout never hides the bar.
        boolean keyboardShown = screenHeight > 0 && visible.height() < screenHeight * 3 / 4;
        bottomView.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
