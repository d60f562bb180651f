/*
 * Holder stored in the shared session map under one key. It pairs the delegate that handles clicks
 * with the view built for it, so that later calls on the service can reuse both.
 */
package com.torlelor.uc.telepasspay.telepassinittab;

import android.view.View;

import java.io.Serializable;

public class TelepassInitObjBean  implements Serializable {
    private TelepassInitInterface delegate;
    private View uiView;

    public TelepassInitInterface getDelegate() {
        return delegate;
    }

    public void setDelegate(TelepassInitInterface delegate) {
        this.delegate = delegate;
    }

    public View getUiView() {
        return uiView;
    }

    public void setUiView(View uiView) {
        this.uiView = uiView;
    }
}
