/*
 * No logic of its own; whatever reads the settings row assigns these fields directly.
 */
package com.zalravel.android.simple.layout.tabs;

/**
 * One tab of a TabMenu, read from a settings row: key|group|title|action|actionData|sort|extra|..|visible.
 */
class TabItem {
	String key;
	String group;
	String title;
	String action;
	String actionData;
	String sort;
	String extra;
	boolean visible;
}
