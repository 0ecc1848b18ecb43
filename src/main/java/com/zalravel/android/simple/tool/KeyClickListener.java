/*
 * Shared click handler for TztKeyBoardView keys; the tag is cast to String and passed unchanged to
 * pressKey.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

/**
 * A key of TztKeyBoardView was tapped; the key's text is its tag.
 */
class KeyClickListener implements View.OnClickListener {
    final TztKeyBoardView owner;

    KeyClickListener(TztKeyBoardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.pressKey((String) view.getTag());
    }
}
