/*
 * Runnable that sets a TrendPage's title, recolours it through setTitleColor with the stored
 * index, and puts plain text into the subtitle, without the highlight span HighlightTextUpdater
 * can add.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

class TextUpdater implements Runnable {
    final TrendPage owner;
    private final String title;
    private final int index;
    private final String text;

    TextUpdater(TrendPage owner, String arg, int i, String arg2) {
        this.owner = owner;
        this.title = arg;
        this.index = i;
        this.text = arg2;
    }

    @Override
    public void run() {
        owner.titleText.setText(title);
        owner.setTitleColor(index);
        owner.subTitleText.setText(this.text);
    }
}
