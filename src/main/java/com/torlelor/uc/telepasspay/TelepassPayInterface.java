/*
 * Callback for an Activity that shows the Telepass Pay screen when asked.
 */
package com.torlelor.uc.telepasspay;

import com.torlelor.uc.mycar.dto.UserDataBean;

public interface TelepassPayInterface {
    void telepassPayShouldPresent(Class targetClass, UserDataBean userDataBean);
}
