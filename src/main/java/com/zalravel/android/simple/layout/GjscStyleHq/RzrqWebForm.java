/*
 * Web form that loads the "tztrzrqtodayweituo" system setting when it is set, and otherwise keeps
 * its current URL.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.layout.WebFormView;

class RzrqWebForm extends WebFormView
{
    final MarginTradePanel owner;

    RzrqWebForm(MarginTradePanel panel, Activity activity, View view, int pageId, Bounds bounds)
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
     * Left empty, so a refresh does nothing.
     */
    public void refreshData()
    {
    }

    public String buildUrl(String defaultUrl)
    {
        AppUtil.getParam("PARAM_HTTPServer", true);
        String str = AppState.getSystemSettings().getValue("tztrzrqtodayweituo",1);
        // An empty setting leaves url unchanged. Either way, url is mirrored into
        // formInfo.serverUrl before the reload.
        if (!AppUtil.isEmpty(str))
            this.url = str;
        this.formInfo.serverUrl = this.url;
        reloadPage();
        return this.url;
    }
}
