package com.zalravel.android.simple.tool.scrollerview;

/**
 * Pull-to-refresh handler: the ScrollEventListener events under the name the pages implement.
 */
public interface PullRefreshListener extends ScrollEventListener {
}
