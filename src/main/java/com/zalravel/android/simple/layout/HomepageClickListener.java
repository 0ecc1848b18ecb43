package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

/**
 * Opens the configured company link. If it matches the system homepage setting, action 1011 is
 * sent instead of opening a browser.
 */
class HomepageClickListener implements View.OnClickListener {
    final VersionInfoPage owner;

    HomepageClickListener(VersionInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String href = this.owner.getResources()
                .getString(AppUtil.getStringId(AppState.activity, "tzt_CompanyInfo_Href"));
        href.toLowerCase();
        if (!href.startsWith("http")) {
            href = "http://" + href;
        }

        String homepage = AppState.getSystemSettings().getString("tzthomepage", 1);
        if (!homepage.startsWith("http")) {
            homepage = "http://" + homepage;
        }

        if (href.equals(homepage)) {
            this.owner.openPage(1011, true);
        } else {
            this.owner.appContext.openBrowser(AppState.activity, href, false,
                    this.owner.appContext.unwrapGroup(this.owner.hostView));
        }

    }
}
