package com.torlelor.uc.myecontrol;

import android.view.View;

/**
 * Supplies the home-page cell and accepts the delegate that its clicks report to.
 */
public interface MyEControlObj {
	View getHomePageView();
	void provideInfoToMyEControl(MyEControlInterface activity);
}
