package com.zalravel.android.simple.component;

/**
 * The component slot of AppState; nothing in the app sets or calls it.
 */
public class Component {
}
