/*
 * Callback through which the Telepass cell asks its host to present an activity class with user
 * data.
 */
package com.torlelor.uc.telepasspay.telepassinittab;

import com.torlelor.uc.mycar.dto.UserDataBean;

public interface TelepassInitInterface {
     void telepassInitShouldPresent(Class activity, UserDataBean userDataBean);

}
