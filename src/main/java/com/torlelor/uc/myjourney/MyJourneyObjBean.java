/*
 * Holds, under one session key, the delegate that receives clicks on the MyJourney home card and
 * the card view built for that delegate.
 */
package com.torlelor.uc.myjourney;

import android.view.View;

import java.io.Serializable;

public class MyJourneyObjBean implements Serializable {

    private MyJourneyInterface delegate;
    private View uiView;

    public MyJourneyInterface getDelegate() {
        return delegate;
    }

    public void setDelegate(MyJourneyInterface delegate) {
        this.delegate = delegate;
    }

    public View getUiView() {
        return uiView;
    }

    public void setUiView(View uiView) {
        this.uiView = uiView;
    }
}
