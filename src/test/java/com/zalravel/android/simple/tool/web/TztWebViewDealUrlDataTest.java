/*
 * Feeds addresses of several kinds through the web view's URL dispatcher and records, in order,
 * which listener method each one reaches. The host part (tel, stock, action or an ordinary site)
 * chooses the method, and the path supplies the number, code, name or action. Query pairs,
 * separated by a double ampersand in action links, arrive as the params map.
 */
package com.zalravel.android.simple.tool.web;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TztWebViewDealUrlDataTest {

	@Test
	public void pageAddressesReachTheListenerThatHandlesThem() {
		List<String> calls = new ArrayList<String>();
		TztWebView web = new TztWebView(RuntimeEnvironment.getApplication());
		web.setTztWebViewClientUrlDealListener(new TztWebViewClientUrlDealListener() {
			public boolean OnActionCall(String number, Map params) {
				calls.add("call " + number);
				return true;
			}

			public boolean OnActionPageType(int type, String url, Map params) {
				calls.add("page " + type + " " + params.get("code"));
				return true;
			}

			public boolean OnActionStock(String code, String name) {
				calls.add("stock " + code + " " + name);
				return true;
			}

			public boolean OnLoadingUrl(String url, Map params) {
				calls.add("load " + params.get("a"));
				return true;
			}

			public boolean OnFinishCurrentView() {
				// Returns false and records nothing; none of the five addresses is expected to
				// reach it.
				return false;
			}

			public boolean OnReturenBack() {
				calls.add("back");
				return true;
			}
		});
		TztWebViewDealUrlData urls = web.getTztWebViewDealUrlData();
		urls.onWebClientUrlLis("http://tel:95555/");
		urls.onWebClientUrlLis("http://stock:600000/浦发银行");
		// The params map holds code from the query, and the path number 1234 becomes the page
		// type.
		urls.onWebClientUrlLis("http://action:1234/?code=600000&&x=1");
		// This action number ends in the back call, not in OnActionPageType.
		urls.onWebClientUrlLis("http://action:10002/");
		urls.onWebClientUrlLis("http://www.example.test/a.htm?a=1");
		assertEquals(List.of("call 95555", "stock 600000 浦发银行", "page 1234 600000", "back", "load 1"), calls);
	}
}
