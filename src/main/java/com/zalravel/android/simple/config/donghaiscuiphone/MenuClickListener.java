/*
 * Dispatches clicks on AccountMenuPanel rows by object identity. The personal-assets row sets a
 * page parameter and opens page 10061. The transfer row opens 2129, or 4019 in credit mode. The
 * credit row toggles creditMode, relabels itself through createRow, and reloads the table with
 * form 4009 or 2107.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class MenuClickListener
        implements View.OnClickListener
{
    final AccountMenuPanel panel;

    MenuClickListener(AccountMenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        if (v != null)
            if (v == this.panel.personalAssetsRow){
                AppUtil.setParam("PARAM_HTTPSERVER_PARAM", "type=9&&fullscreen=1&&url=/zlcftajax/grzx/wdzc.htm");
                this.panel.openPage(10061, true);
            }else if (v == this.panel.transferRow){
                if(!this.panel.creditMode){
                    this.panel.openPage(2129, true);
                }else{
                    this.panel.openPage(4019, true);
                }
            }else if (v == this.panel.creditRow){
                // Only creditFlag equal to 1 allows switching; any other non-zero value shows a
                // no-permission message.
                if(this.panel.appContext.creditFlag != 1){
                    panel.showDialog(941, "", "很抱歉，该账户没有融资融券权限！", 3);
                }else{
                    // Both branches below assign formCode, so this initial value is always
                    // overwritten.
                    int formCode = 4009;
                    if (!this.panel.creditMode) {
                        this.panel.creditMode = true;
                        formCode = 4009;
                        // Clearing the row first means it holds only the newly built label row
                        // after the swap.
                        this.panel.creditRow.removeAllViews();
                        this.panel.creditRow.addView(this.panel.createRow("切换至普通交易账户"));
                    }else{
                        this.panel.creditMode = false;
                        formCode = 2107;
                        this.panel.creditRow.removeAllViews();
                        this.panel.creditRow.addView(this.panel.createRow("切换至融资融券账户"));
                    }
                    this.panel.showTable(formCode);
                }
            }
    }
}
