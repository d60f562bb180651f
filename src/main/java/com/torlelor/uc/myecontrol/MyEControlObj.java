package com.torlelor.uc.myecontrol;

import android.view.View;

/**
 * Supplies the home-page cell and accepts the delegate that its clicks report to, until that
 * delegate is released when it is destroyed.
 */
public interface MyEControlObj {
	View getHomePageView();
	void provideInfoToMyEControl(MyEControlInterface activity);
	void releaseMyEControl(MyEControlInterface activity);
}
