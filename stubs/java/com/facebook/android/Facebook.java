/*
 * Stand-in for the old Facebook Android SDK's com.facebook.android.Facebook session (3.x era; the
 * served 4.x SDK no longer has it). Only what the app calls: logging out clears the Facebook
 * cookies the login web pages left in the WebView cookie store.
 */
package com.facebook.android;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.IOException;

public class Facebook {

    public Facebook() {
    }

    public String logout(Context context) throws IOException {
        CookieManager.getInstance().removeAllCookies(null);
        return "true";
    }
}
