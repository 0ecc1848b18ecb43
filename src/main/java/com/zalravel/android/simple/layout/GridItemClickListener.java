/*
 * Handles a grid button click: it resets app context state by the item's numeric code, stores an
 * empty PARAM_INFOSTRING and the label as PARAM_TITLE, then routes on the code. Code 1549 dials
 * the company phone string resource if it is not empty, 1527 opens page 1012, and any other code
 * opens the page with that number. Exceptions are printed and not rethrown.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

class GridItemClickListener implements View.OnClickListener {
    final GridItemView item;

    GridItemClickListener(GridItemView griditemview) {
        item = griditemview;
    }

    @Override
    public void onClick(View view) {
        try {
            item.grid.appContext.resetOnCode(AppUtil.parseInt(item.itemCode));
            AppUtil.setParam("PARAM_INFOSTRING", "");
            AppUtil.setParam("PARAM_TITLE", item.label.getText().toString());
            switch (AppUtil.parseInt(item.itemCode)) {
                case 1549:
                    String phone = AppState.activity.getResources().getString(AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Phone"));
                    if (!phone.equals("")) {
                        item.grid.appContext.unwrapGroup(item.grid.hostView).handleTelUrl(phone);
                    }
                    break;

                case 1527:
                    item.grid.openPage(1012, true);
                    break;

                default:
                    item.grid.openPage(AppUtil.parseInt(item.itemCode), true);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
