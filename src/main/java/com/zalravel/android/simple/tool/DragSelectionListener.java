/*
 * Selection listener for the drag list that accepts selection callbacks and ignores them, so
 * selecting or clearing a row has no side effect.
 */
package com.zalravel.android.simple.tool;

import android.view.View;
import android.widget.AdapterView;

class DragSelectionListener implements AdapterView.OnItemSelectedListener {
    final DragListView owner;

    DragSelectionListener(DragListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
