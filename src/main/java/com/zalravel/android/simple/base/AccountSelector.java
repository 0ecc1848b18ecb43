/*
 * Declares the one callback through which a list of account labels reaches a view to choose from.
 */
package com.zalravel.android.simple.base;

/**
 * A view that offers the accounts of an answer to choose from (AppState.parseAccountList hands it
 * their labels on the main thread).
 */
public interface AccountSelector {
	void setItems(String[] labels);
}
