/*
 * Callbacks for a user-data fetch, reporting either the bean or a failure with no details.
 */
package com.torlelor.uc.mycar.network.interfaces;

import com.torlelor.uc.mycar.dto.UserDataBean;

public interface RetrieveUserDataListener {

	public void onUserDataRetrieved(UserDataBean userDataBean);
	void onUserDataRetrieveFailed();
}
