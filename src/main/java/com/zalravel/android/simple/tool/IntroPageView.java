/*
 * One full-screen intro page whose image is chosen by page index. The page that matches the last
 * entry of the controller's pageIndices also gets a start button laid over the bottom of its
 * image, and clicks on it go to IntroStartClickListener. The dutyShown flag starts false only when
 * the config padding is 2701, so only in that setup does the start click show the duty dialog
 * first. Any page result simply opens the home page.
 */
package com.zalravel.android.simple.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;

class IntroPageView extends FormPageLayout {
    final IntroController owner;
    int bottomInset;
    boolean dutyShown;
    Activity activity;
    private ImageView startImage;
    private ImageView pageImage;
    int pageIndex;

    public IntroPageView(IntroController owner, Activity activity, View parent, int code, Bounds bounds, int topOffset) {
        super(activity, parent, bounds, code, false);
        // The start click reads this flag to decide whether to show the duty dialog once.
        this.dutyShown = !(AppState.config.padding == 2701);
        this.owner = owner;
        this.activity = activity;
        this.pageIndex = code;
        // Stored before buildView runs, because buildView subtracts it from the canvas height when
        // sizing the page image.
        this.bottomInset = topOffset;
        this.buildView();
    }

    @Override
    public void onPageResult(int spec, int payload, String fallback) {
        this.openPage(AppUtil.homePageId, false);
    }

    @Override
    public void buildView() {
        this.pageImage = new ImageView(this.getContext());
        // The layout height leaves room for the bottom inset, while the bitmap itself is scaled to
        // the whole canvas further down.
        this.pageImage.setLayoutParams(new LinearLayout.LayoutParams(this.appContext.canvasWidth, this.appContext.canvasHeight - this.bottomInset));
        String resourceName;
        // Pages 0 to 4 have their own drawable names. Any other index falls back to the welcome
        // image.
        switch (this.pageIndex) {
            case 0:
                resourceName = "tzt_introducepage0";
                break;
            case 1:
                resourceName = "tzt_introducepage1";
                break;
            case 2:
                resourceName = "tzt_introducepage2";
                break;
            case 3:
                resourceName = "tzt_introducepage3";
                break;
            case 4:
                resourceName = "tzt_introducepage4";
                break;
            default:
                resourceName = "tzt_welcomeimg";
                break;
        }

        Bitmap bitmap = null;
        if (bitmap == null) {
            bitmap = (new BitmapHolder(activity, resourceName)).bitmap;
        }

        // If the resource cannot be loaded, the ImageView is still added, just without a bitmap.
        if (bitmap != null) {
            BitmapHolder holder = new BitmapHolder(bitmap);
            holder.scaleTo(this.appContext.canvasWidth, this.appContext.canvasHeight);
            this.pageImage.setImageBitmap(holder.bitmap);
        }

        this.addView(this.pageImage);
        // the last page gets the start button on top of its image
        if (this.pageIndex == this.owner.pageIndices[this.owner.pageIndices.length - 1]) {
            this.startImage = new ImageView(this.getContext());
            this.startImage.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_starttogo"));
            this.addView(this.startImage);
            // Default button width is half the page. The 2701 setup widens it to three quarters.
            int width = this.getPageWidth() / 2;
            BitmapHolder initial = new BitmapHolder(this.getContext(), AppUtil.getDrawableId(this.getContext(), "tzt_starttogo"));
            int height;
            if (AppState.config.padding == 2701) {
                width = this.getPageWidth() * 3 / 4;
                height = width;
                if (initial != null) {
                    // Keeps the button image's aspect ratio, e.g. width 540 with a 300x100 image
                    // gives height 180. An empty image falls back to a square.
                    height = initial.isEmpty() ? width : initial.getHeight() * width / initial.getWidth();
                }

                LinearLayout.LayoutParams holder = new LinearLayout.LayoutParams(width, height);
                this.startImage.setLayoutParams(holder);
                // The negative top margin pulls the button up over the page image by its own
                // height.
                holder.setMargins(0, -height, 0, 0);
            } else {
                height = width;
                if (initial != null) {
                    height = initial.isEmpty() ? width : initial.getHeight() * width / initial.getWidth();
                }

                LinearLayout.LayoutParams holder = new LinearLayout.LayoutParams(width, height);
                this.startImage.setLayoutParams(holder);
                // Here the button is raised by three times its height, so it sits higher on the
                // page image than in the 2701 layout.
                holder.setMargins(0, -height * 3, 0, 0);
            }

            this.startImage.setOnClickListener(new IntroStartClickListener(this));
        }

    }
}
