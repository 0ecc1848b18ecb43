/*
 * Answers the web view's URL callbacks for a web form, passing phone calls, page types and stock
 * codes on to the group that holds the form's host view.
 */
package com.zalravel.android.simple.layout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

/**
 * Routes web view URL actions to the page registered for the owner's code. Each handler does nothing
 * when no page is registered.
 */
class WebUrlDealer implements TztWebViewClientUrlDealListener
{
    final WebFormView owner;

    WebUrlDealer(WebFormView owner) {
        this.owner = owner;
    }

    @Override
    public boolean OnActionCall(String phone, Map params)
    {
        if (owner.appContext.unwrapGroup(owner.hostView) != null) {
            return owner.appContext.unwrapGroup(owner.hostView).onCallAction(phone);
        }
        return false;
    }

    @Override
    public boolean OnActionPageType(int pageType, String url, Map params)
    {
        // The form's own handler goes first; otherwise the group is told, yet false is still
        // returned.
        if (owner.handlePageAction(pageType, url, params)) {
            return true;
        }
        if (owner.appContext.unwrapGroup(owner.hostView) != null) {
            owner.appContext.unwrapGroup(owner.hostView).onPageType(owner, pageType, url);
        }
        return false;
    }

    @Override
    public boolean OnActionStock(String code, String name)
    {
        // A non-empty code counts as handled even with no group to show it.
        if (!AppUtil.isEmpty(code)) {
            if (owner.appContext.unwrapGroup(owner.hostView) != null) {
                owner.appContext.unwrapGroup(owner.hostView).onStock(owner, code);
            }
            return true;
        }
        return false;
    }

    /**
     * Both this and OnLoadingUrl return false, leaving the request to the caller.
     */
    @Override
    public boolean OnFinishCurrentView()
    {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String url, Map params)
    {
        return false;
    }

    @Override
    public boolean OnReturenBack()
    {
        // The form goes back and false is returned regardless.
        owner.returnBack();
        return false;
    }
}
