/*
 * Handles link actions from the bar's web pages by passing stock, page-type and phone requests,
 * with the host page, to the group unwrapped from the anchor view, and doing nothing if none is
 * found. OnActionStock returns true for any non-empty code, even without a group; OnActionCall
 * returns the group's result; every other callback returns false.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlActionListener implements TztWebViewClientUrlDealListener {

    final HqMenuBar outer;

    WebUrlActionListener(HqMenuBar outer) {
        this.outer = outer;
    }

    @Override
    public boolean OnReturenBack() {
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String urlString, Map param) {
        return false;
    }

    @Override
    public boolean OnActionStock(String stockCode, String stockName) {
        boolean action = false;
        if (!AppUtil.isEmpty(stockCode)) {
            // The group is looked up again for the call rather than kept from the null check.
            if (outer.settings.unwrapGroup(outer.anchorView) != null) {
                outer.settings.unwrapGroup(outer.anchorView).openStock(outer.host, stockCode);
            }
            action = true;
        }
        return action;
    }

    @Override
    public boolean OnActionPageType(int typeId, String stockCode, Map param) {
        if (outer.settings.unwrapGroup(outer.anchorView) != null) {
            outer.settings.unwrapGroup(outer.anchorView).openPageType(outer.host, typeId, stockCode);
        }
        return false;
    }

    @Override
    public boolean OnActionCall(String phoneNumber, Map param) {
        if (outer.settings.unwrapGroup(outer.anchorView) != null) {
            return outer.settings.unwrapGroup(outer.anchorView).handleTelUrl(phoneNumber);
        }
        return false;
    }

}
