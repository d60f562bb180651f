/*
 * Callback through which the home-page cell asks its host to present a class with user data.
 */
package com.torlelor.uc.myecontrol;

import com.torlelor.uc.mycar.dto.UserDataBean;

public interface MyEControlInterface {
	void myEControlShouldPresent(Class myEctrlClass, UserDataBean userDataBean);
}
