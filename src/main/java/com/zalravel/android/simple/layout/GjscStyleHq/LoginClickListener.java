/*
 * Handles PhoneLoginView's login button and ignores clicks while the owner waits for a result.
 * Otherwise the action depends on the logged-in flag and the configured padding value.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalravel.android.simple.app.AppState;

class LoginClickListener implements View.OnClickListener {
    final PhoneLoginView owner;

    LoginClickListener(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Dropping clicks during a pending result keeps a second login or page open from starting.
        if (!owner.waitingForResult) {
            if (AppState.config.isLoggedIn) {
                switch (AppState.config.padding) {
                    case 1400:
                    case 1401:
                    case 1500:
                        owner.startLogin();
                        break;
                    // Padding values other than 1400, 1401 and 1500 hide the keyboard and open
                    // page 1947 instead of starting login.
                    default:
                        owner.appContext.hideKeyboard();
                        owner.openPage(1947, false);
                        break;
                }
            } else {
                switch (AppState.config.padding) {
                    case 1003:
                        // Opens the registration page through a VIEW intent. When logged out,
                        // padding values other than 1003 and 1401 do nothing.
                        Uri uri = Uri.parse("http://203.0.113.10/manager/register.aspx");
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        AppState.activity.startActivity(intent);
                        break;
                    case 1401:
                        owner.startLogin();
                        break;
                }
            }
        }
    }
}
