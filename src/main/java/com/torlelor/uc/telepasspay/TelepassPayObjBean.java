/*
 * Holder kept in the session map under one key, pairing the delegate that opens Telepass Pay with
 * the home-page view built for it. The service class reads it back to rebuild or rebind that
 * view's click handling.
 */
package com.torlelor.uc.telepasspay;

import android.view.View;

import java.io.Serializable;

public class TelepassPayObjBean implements Serializable {

    private TelepassPayInterface delegate;
    private View uiView;

    public TelepassPayInterface getDelegate() {
        return delegate;
    }

    public void setDelegate(TelepassPayInterface delegate) {
        this.delegate = delegate;
    }

    public View getUiView() {
        return uiView;
    }

    public void setUiView(View uiView) {
        this.uiView = uiView;
    }
}
