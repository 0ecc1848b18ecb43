/*
 * Handles taps on the delivery switch of ExpressSettingView. It flips the page's deliveryEnabled
 * flag in memory and redraws the parts that depend on it. Nothing is stored until the page's
 * saveSettings copies the flag into appContext.
 */
package com.zalravel.android.simple.layout;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;

class DeliveryToggleListener implements View.OnClickListener {

    final ExpressSettingView owner;

    /**
     * The first row, which holds the switch; its background is swapped to follow the state.
     */
    private final LinearLayout container;

    DeliveryToggleListener(ExpressSettingView owner, LinearLayout layout) {
        this.owner = owner;
        this.container = layout;
    }

    @Override
    public void onClick(View view) {
        owner.deliveryEnabled = !owner.deliveryEnabled;
        owner.drawn = false;
        // On shows the switch as on, draws the row as a one-line cell and shows the detail rows.
        // Off draws the row as a header cell and removes the details from layout with GONE.
        if (owner.deliveryEnabled) {
            owner.deliveryToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_on"));
            container.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_tablegroupcelloneline"));
            owner.detailContainer.setVisibility(View.VISIBLE);
        } else {
            owner.deliveryToggle.setImageResource(AppUtil.getDrawableId(owner.getContext(), "tzt_toggle_off"));
            container.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_tablegroupcellheader"));
            owner.detailContainer.setVisibility(View.GONE);
        }
    }
}
