/*
 * Frame layout that shows a one-time, full-window tip for a page code inside a dialog. show checks
 * a flag for the code in private preferences, fills the frame with the given tip view or an image
 * looked up by name, marks the code as shown and opens the dialog over the activity. A tap on the
 * frame calls close; the host setters only store a view.
 */
package com.zalravel.android.simple.tool.softupdatetip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalravel.android.simple.app.AppUtil;

/*
 * 新版本功能提示：某一页面第一次打开时，在整个窗口上盖一张提示图
 * （drawable "tzt_softupdatetip_<页面代码>"，或 setTipView 给出的视图），点一下关闭；
 * 每个页面代码只提示一次（记在 SharedPreferences "tzt_softupdatetip"）。A page without a tip
 * image shows nothing.
 * The callers name the host and the show call in several ways; each name is kept.
 */
public class TztSoftUpdateTipView extends FrameLayout {

    static final String PREFS = "tzt_softupdatetip";

    final Activity activity;
    View host;
    View tipView;
    Dialog dialog;

    public TztSoftUpdateTipView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        setOnClickListener(new TipClickListener(this));
    }

    public void setHost(View host) {
        this.host = host;
    }

    public void setGroup(View group) {
        setHost(group);
    }

    public void setFormHost(View formHost) {
        setHost(formHost);
    }

    public void bindPage(View page) {
        setHost(page);
    }

    /** The view shown as the tip in place of the page's tip image. */
    public void setTipView(View view) {
        tipView = view;
    }

    /** Shows the tip of the page once; true when it was shown now. */
    public boolean show(int pageCode) {
        // Without an activity, the view's own context reads the preferences, and no dialog is
        // opened further down.
        Context context = activity != null ? activity : getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(pageCode);
        if (prefs.getBoolean(key, false))
            return false;
        View content = tipView;
        if (content == null) {
            int drawableId = AppUtil.getDrawableId(context, "tzt_softupdatetip_" + pageCode);
            // An id of 0 or below means there is no image: nothing is shown and the code stays
            // unmarked.
            if (drawableId <= 0)
                return false;
            ImageView image = new ImageView(context);
            image.setImageResource(drawableId);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            content = image;
        }
        // A tip view still attached elsewhere is detached first, since a view can have only one
        // parent.
        if (content.getParent() instanceof ViewGroup)
            ((ViewGroup) content.getParent()).removeView(content);
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The code is marked before the dialog opens, so a finishing activity still uses up the
        // tip.
        prefs.edit().putBoolean(key, true).apply();
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                // A translucent black window background dims the page under the tip.
                window.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0, 0, 0)));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.show();
        }
        // true means the tip was set up and the code marked, even when no dialog could be opened.
        return true;
    }

    public boolean showTip(int pageCode) {
        return show(pageCode);
    }

    public boolean setPageCode(int pageCode) {
        return show(pageCode);
    }

    public boolean startCheck(int pageCode) {
        return show(pageCode);
    }

    /** Closes the tip. */
    public void close() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Cleared in every case, so a second close does nothing.
        dialog = null;
    }
}
