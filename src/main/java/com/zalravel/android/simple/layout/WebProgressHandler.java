/*
 * Drives the owning web form's progress indicator from web view callbacks, 0 when a page or
 * request starts and 100 when it stops. When a page stops and the form isn't locked, a non-empty
 * page title is copied into the form's title and applied. It is also shown in the title view if
 * there is one.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressHandler implements TztWebViewProgressListener
{
    final WebFormView owner;

    WebProgressHandler(WebFormView owner) {
        this.owner = owner;
    }

    @Override
    public void StartPageProgress()
    {
        owner.setProgress(true, true, 0);
    }

    @Override
    public void StartProgress()
    {
        owner.setProgress(true, true, 0);
    }

    @Override
    public void StopPageProgress()
    {
        owner.setProgress(true, true, 100);
        // A locked form keeps its title.
        if (!owner.isLocked()) {
            String title = owner.webView.getTitle();
            if (!AppUtil.isEmpty(title)) {
                owner.formInfo.title = title;
                if (!AppUtil.isEmpty(owner.formInfo.title)) {
                    owner.applyTitle();
                }
                if (owner.titleView != null) {
                    owner.titleView.setText(title);
                }
            }
        }
    }

    @Override
    public void StopProgress()
    {
        owner.setProgress(true, true, 100);
    }
}
