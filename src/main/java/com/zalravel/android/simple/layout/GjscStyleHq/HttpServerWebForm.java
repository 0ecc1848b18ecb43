/*
 * Web form whose URL always comes from the margin panel's server parameter rather than the default
 * it is given.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.WebFormView;

class HttpServerWebForm extends WebFormView
{
    final MarginTradePanel owner;

    HttpServerWebForm(MarginTradePanel panel, Activity activity, View view, int pageId,
                      Bounds bounds)
    {
        super(activity, view, pageId, bounds);
        owner = panel;
    }

    /**
     * Left empty, so this form sets up no title.
     */
    public void setupTitle()
    {
    }

    /**
     * Left empty, so a refresh does not reload data.
     */
    public void refreshData()
    {
    }

    public String buildUrl(String defaultUrl)
    {
        AppUtil.getParam("PARAM_HTTPServer", true);
        // The built URL is stored as both url and formInfo.serverUrl before the page reloads.
        this.url = this.formInfo.serverUrl = owner.buildServerParam();
        reloadPage();
        return this.url;
    }
}
