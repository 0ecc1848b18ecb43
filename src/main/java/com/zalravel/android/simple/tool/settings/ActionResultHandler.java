package com.zalravel.android.simple.tool.settings;

/*
 * The same handler under the package that Config imports, so that the Config that UiConfig loads
 * is also a tool.action.ActionResultHandler.
 */
public interface ActionResultHandler extends com.zalravel.android.simple.tool.action.ActionResultHandler {
}
