/*
 * Runnable that refreshes a TrendPage header in one pass: it writes the title, recolours it
 * through setTitleColor with the stored index, and fills the subtitle. With a non-empty highlight
 * the subtitle is the highlight, a space and the suffix, with a blue background behind the
 * highlight only; otherwise it is the bare suffix. It touches views, so it has to run on the UI
 * thread.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.quote;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.Spanned;

import com.zalravel.android.simple.app.AppUtil;

class HighlightTextUpdater implements Runnable {
    final TrendPage owner;
    private final String title;
    private final int index;
    private final String highlight;
    private final String suffix;

    HighlightTextUpdater(TrendPage owner, String arg, int i, String arg2, String arg3) {
        this.owner = owner;
        this.title = arg;
        this.index = i;
        this.highlight = arg2;
        this.suffix = arg3;
    }

    @Override
    public void run() {
        // set title text
        owner.titleText.setText(title);

        // set title color
        owner.setTitleColor(index);

        // An empty highlight takes the plain branch, so no zero-length span is ever built.
        if (!AppUtil.isEmpty(highlight)) {
            // set highlighted subtitle
            final SpannableString spannableString = new SpannableString(this.highlight + " " + this.suffix);
            // The span covers only the highlight, e.g. "AB" + " " + "x" spans 0..2.
            spannableString.setSpan(new BackgroundColorSpan(Color.rgb(0, 159, 229)), 0, this.highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            owner.subTitleText.setText(spannableString);
        } else {
            // set normal subtitle
            owner.subTitleText.setText(this.suffix);
        }
    }
}
