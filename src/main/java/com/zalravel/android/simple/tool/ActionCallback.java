/*
 * Each handler has an empty default, so an implementation overrides only the names it uses.
 * reconnect and isConnected call all three names of their group in a fixed order.
 */
package com.zalravel.android.simple.tool;

/*
 * 输入框两端图标的回调（tztEditText.setActionCallback）：点右侧图标调用 reconnect()，
 * 点左侧图标调用 isConnected()。The implementations name their two handlers in several ways
 * (onConfirm/onRefresh/onAction for the right icon, onCancel/onIdle/onDismiss for the left one);
 * each implements one name of each pair and the others stay empty.
 */
public interface ActionCallback {

    default void onConfirm() {
    }

    default void onRefresh() {
    }

    default void onAction() {
    }

    default void onCancel() {
    }

    default void onIdle() {
    }

    default void onDismiss() {
    }

    /** The right icon of the field was tapped. */
    default void reconnect() {
        // All three run in turn, so the callback works whichever name is overridden; an
        // implementation overriding two would run both.
        onConfirm();
        onRefresh();
        onAction();
    }

    /** The left icon of the field was tapped. */
    default void isConnected() {
        onCancel();
        onIdle();
        onDismiss();
    }
}
