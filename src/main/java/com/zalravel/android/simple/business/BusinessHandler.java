package com.zalravel.android.simple.business;

/**
 * The business handler slot of AppState; nothing in the app sets or calls it.
 */
public class BusinessHandler {
}
