/*
 * Checks how WebPage handles event 10090 before and after the trade login. TradePage hands WebPage
 * a Browser as its web view, and Browser records each loadUrl call instead of loading, so the test
 * can read which addresses the page tried to open. The static flag AppState.tradeLoggedIn is set
 * by hand to choose the case. Logged out, the address is kept as pending and a login parameter is
 * set. Logged in, processPendingAction loads the pending address once and clears it.
 */
package com.zalravel.android.simple.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainApplication;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WebPageTest {

    /** The page's web view; it keeps the addresses it is asked to load. */
    static class Browser extends TztWebView {
        /**
         * Addresses in call order; nothing is fetched because loadUrl is overridden.
         */
        final List<String> loaded = new ArrayList<String>();

        Browser(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loaded.add(url);
        }
    }

    /** A trade web page (function 50501) showing its pages in the browser above. */
    static class TradePage extends WebPage {
        final Browser browser;

        TradePage(Activity activity) {
            super(activity, null, 50501, new Bounds(0, 0, 480, 800));
            // browser is assigned only after super returns, so getWebView would give null if
            // called from within the WebPage constructor.
            browser = new Browser(activity);
        }

        @Override
        public TztWebView getWebView() {
            return browser;
        }
    }

    @Test
    public void anAddressWaitsForTheTradeLoginAndLoadsAfterIt() {
        TradePage page = new TradePage(Robolectric.setupActivity(Activity.class));
        Map<String, String> event = new HashMap<String, String>();
        event.put("url", "/trade/entrust.htm");
        event.put("logintype", "1");

        // Not logged in: the page keeps the address and asks for a trade login of kind 1.
        AppState.tradeLoggedIn = false;
        // handleEvent returns false when it defers the address, and true when it acts on the event
        // directly, as the script call below shows.
        assertFalse(page.handleEvent(10090, "", event));
        assertEquals("/trade/entrust.htm", page.getPendingUrl());
        assertEquals("logintype=1", AppUtil.getParam("PARAM_TRADE_LOGINTYPE", false));
        assertTrue(page.browser.loaded.isEmpty());

        // After the login the page loads what waited, once.
        AppState.tradeLoggedIn = true;
        page.processPendingAction(false);
        assertEquals("[/trade/entrust.htm]", page.browser.loaded.toString());
        assertEquals("", page.getPendingUrl());
        // A second call finds nothing pending and loads nothing more, so the count stays at 1.
        page.processPendingAction(false);
        assertEquals(1, page.browser.loaded.size());

        // Already logged in, a script call goes to the page at once instead of waiting.
        event.clear();
        event.put("jsfuncname", "refreshList()");
        assertTrue(page.handleEvent(10090, "", event));
        assertEquals("", page.getPendingUrl());
    }
}
