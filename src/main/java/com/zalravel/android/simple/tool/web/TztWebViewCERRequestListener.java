/*
 * Callbacks onRequestCER and onCreateP10, each given a type, an sn string and a parameter map.
 */
package com.zalravel.android.simple.tool.web;

import java.util.Map;

public interface TztWebViewCERRequestListener {
	@SuppressWarnings("rawtypes")
	public void onRequestCER(int type, String sn, Map param);

	@SuppressWarnings("rawtypes")
	void onCreateP10(int type, String sn, Map param);
}
