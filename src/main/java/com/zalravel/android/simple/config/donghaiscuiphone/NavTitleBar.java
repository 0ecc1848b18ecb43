/*
 * Builds a title bar with a left button or image, an ellipsized bold title, and a right button or
 * image, then configures the right side from navType. buildBar creates the views with both images
 * hidden and must run before updateNavBar, which reads them. updateNavBar maps navType to a
 * background drawable, an action id and an optional label. It shows the right button for labelled
 * types or the right image otherwise, and gives both right views the same action tag.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.StockTitleBar;
import com.zalravel.android.simple.layout.WebContainer;

public class NavTitleBar extends WebContainer {
    public NavTitleBar(Activity activity, View parentView, int pageId, Bounds bounds) {
        super(activity, parentView, pageId, bounds);
    }

    @Override
    public void updateNavBar() {
        // This drawable is kept for navType values with no case, such as 7 or 12, which also get
        // action 0 and an empty label.
        int backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_navbargonebg");
        String label;
        int actionId;
        switch (AppUtil.parseInt(this.navType)) {
            case 0:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzttitlewebquerystock");
                actionId = 1107;
                label = "";
                break;
            case 1:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzttitlewebtextsize");
                actionId = 1522;
                label = "";
                break;
            case 2:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 10061;
                label = "订阅";
                break;
            case 3:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 10061;
                label = "编辑";
                break;
            case 4:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 10061;
                label = "我要开户";
                break;
            case 5:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 10320;
                label = "在线客服";
                break;
            case 6:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 10061;
                label = "筛选";
                break;
            case 9:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_navbargonebg");
                actionId = 0;
                label = "";
                break;
            case 10:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_navbarbackbg");
                actionId = 0;
                label = "";
                break;
            case 11:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 0;
                label = "退出";
                break;
            case 15:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 10061;
                label = "查看地图";
                break;
            case 16:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                actionId = 0;
                label = "一键清除";
                break;
            case 98:
                // the label holds the drawable name
                backgroundId = AppUtil.getDrawableId(this.getContext(), this.navLabel);
                actionId = 0;
                label = "";
                break;
            case 99:
                backgroundId = AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg");
                // navType 99 instead shows navLabel as the button text, with action 0.
                label = this.navLabel;
                actionId = 0;
                break;
            default:
                label = "";
                actionId = 0;
                break;
        }
        // A non-empty label shows the text button with backgroundId as its background and 8dp side
        // margins; an empty label shows the image with backgroundId as its picture and hides the
        // button.
        if (!AppUtil.isEmpty(label)) {
            this.rightImage.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setBackgroundResource(backgroundId);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.rightButton.getLayoutParams();
            if (label == null || label.length() <= 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(this.appContext.dpToPx(8), 0, this.appContext.dpToPx(8), 0);
            }
            this.rightButton.setText(label);
            this.rightButton.setLayoutParams(layoutParams);
        } else {
            ((LinearLayout.LayoutParams) this.rightButton.getLayoutParams()).setMargins(this.appContext.dpToPx(8), 0, this.appContext.dpToPx(8), 0);
            this.rightImage.setImageResource(backgroundId);
            // Pages whose path contains "zxb/lc/" get INVISIBLE rather than GONE, so the image
            // still reserves its width in the bar but shows nothing.
            if (this.pagePath.contains("zxb/lc/")) {
                this.rightImage.setVisibility(View.INVISIBLE);
            } else {
                this.rightImage.setVisibility(View.VISIBLE);
            }
            this.rightButton.setVisibility(View.GONE);
        }
        // An empty or null pageUrl is replaced by the action form of actionId and stored back in
        // pageUrl, so a later call keeps that first action id even if navType changes; navType 5
        // yields the action URL ending in :10320.
        if (this.pageUrl == null || this.pageUrl.equals("")) {
            this.pageUrl = new StringBuilder().append("http://action:").append(actionId).toString();
        }
        String tag;
        // Other URLs are wrapped, so pageUrl "a.htm" with navType 2 gives the tag
        // ANDROIDPAGETYPE=10061&&TYPE=9&&FULLSCREEN=1&&URL=a.htm; action and javascript: URLs
        // become the tag unchanged.
        if (!this.pageUrl.startsWith("http://action:") && !this.pageUrl.startsWith("javascript:")) {
            tag = new StringBuilder().append("ANDROIDPAGETYPE=").append(actionId).append("&&TYPE=9&&FULLSCREEN=1&&URL=").append(this.pageUrl).toString();
        } else {
            tag = this.pageUrl;
        }
        // Both right views get the same tag, so whichever one is visible carries it.
        this.rightButton.setTag(tag);
        this.rightImage.setTag(tag);
    }

    @Override
    public void buildBar(LinearLayout layout) {
        this.appContext.dpToPx(2);
        LinearLayout barLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(this.getContentWidth(), this.barHeight);
        barLayout.setLayoutParams(barParams);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLayout.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlebarbg"));
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(StockTitleBar.navButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left views get a -1dp left margin and a right margin of half the nav button width;
        // leftButton and leftImage share this params object, so a change to it affects both.
        leftParams.setMargins(-this.appContext.dpToPx(1), 0, StockTitleBar.navButtonWidth / 2, 0);
        leftParams.gravity = 17;
        this.leftButton = new Button(barLayout.getContext());
        this.leftButton.setLayoutParams(leftParams);
        this.leftButton.setOnClickListener(this.clickListener);
        this.leftButton.setTextColor(StockTitleBar.titleTextColor);
        this.leftButton.setTextSize(this.appContext.pageIndex - 2);
        this.leftButton.setSingleLine();
        this.leftImage = new ImageView(this.getContext());
        this.leftImage.setLayoutParams(leftParams);
        this.leftImage.setOnClickListener(this.clickListener);
        this.leftImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(StockTitleBar.searchButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.gravity = 17;
        this.rightButton = new Button(barLayout.getContext());
        // rightButton and rightImage share rightParams, so the margins updateNavBar sets on the
        // button's params also apply to the image.
        this.rightButton.setLayoutParams(rightParams);
        this.rightButton.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_titlerightbtnbg"));
        this.rightButton.setOnClickListener(this.clickListener);
        this.rightButton.setTextColor(StockTitleBar.titleTextColor);
        this.rightButton.setTextSize(this.appContext.pageIndex - 2);
        this.rightButton.setSingleLine();
        this.rightImage = new ImageView(this.getContext());
        this.rightImage.setLayoutParams(rightParams);
        this.rightImage.setOnClickListener(this.clickListener);
        this.rightImage.setVisibility(View.GONE);
        this.titleView = new TextView(barLayout.getContext());
        // The nominal title width is the content width minus two search-button widths and 1dp,
        // e.g. 1080 - (2*160 + 2) = 758 px; weight 1 lets it take whatever space the side views
        // leave.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(this.getContentWidth() - (StockTitleBar.searchButtonWidth * 2 + this.appContext.dpToPx(1)), LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams.weight = 1f;
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextColor(StockTitleBar.titleTextColor);
        barLayout.addView(this.leftButton);
        barLayout.addView(this.leftImage);
        barLayout.addView(this.titleView);
        barLayout.addView(this.rightButton);
        barLayout.addView(this.rightImage);
        if (layout != null) {
            layout.addView(barLayout);
        } else {
            this.addView(barLayout);
        }
    }
}
