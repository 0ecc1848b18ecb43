package com.zalravel.android.simple.layout;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GreenSoftwarePage owner;

    LoadMoreScrollListener(GreenSoftwarePage greensoftwarepage) {
        owner = greensoftwarepage;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Only the idle (0) and fling (2) states are checked; touch scrolling (1) never triggers a
        // load.
        switch (i) {
            case 2:
            case 0:
                // scrolled to the last row: request the next page if more rows remain
                if (abslistview.getLastVisiblePosition() == abslistview.getCount() - 1) {
                    // The count plus one is the position of the row that would be requested next;
                    // it is stored before the limit check, so it changes even when no load
                    // follows.
                    owner.formInfo.startPos = abslistview.getCount() + 1;
                    // Page type 1285 uses its own row limit, all others use secondMaxCount.
                    int maxCount = owner.formInfo.formId != 1285 ? owner.formInfo.secondMaxCount : owner.formInfo.maxCount;
                    if (owner.formInfo.startPos <= maxCount) {
                        owner.loadMore(false);
                    }
                }
                break;

            default:
                break;
        }
    }
}
