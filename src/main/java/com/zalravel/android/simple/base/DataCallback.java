/*
 * Declares the callbacks a page host supplies: item selection, sending and reading or writing
 * LinkRequest data, loading state with progress, name notices, enabling and refreshing.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.LinkRequest;

import java.io.IOException;

public interface DataCallback {
    void setSelected(int index, boolean selected);

    void sendRequest(String action, int type, LinkRequest request);

    void setLoading(boolean loading, boolean cancelable, int progress);

    byte[] readBytes(LinkRequest request);

    void writeBytes(LinkRequest request) throws IOException;

    void notifyName(String name);

    void setEnabled(boolean enabled);

    /**
     * Implementers that draw no line between active and enabled need only setEnabled; any override
     * of this default breaks that link.
     */
    default void setActive(boolean active) {
        setEnabled(active);
    }

    void refresh();
}
