package com.torlelor.uc.myecontrol;

import android.view.View;

import java.io.Serializable;

/**
 * Kept in the session under "MY_ECONTROL_OBJ" so that the delegate and the built cell view carry
 * over between calls, until the delegate is released.
 */
public class MyEControlObjBean implements Serializable{
	private MyEControlInterface delegate;
	private View uiView;

	public MyEControlInterface getDelegate() {
		return delegate;
	}

	public void setDelegate(MyEControlInterface delegate) {
		this.delegate = delegate;
	}

	public View getUiView() {
		return uiView;
	}

	public void setUiView(View uiView) {
		this.uiView = uiView;
	}
}
