/*
 * Callbacks for a last-event fetch: the result on success, or an integer error code on failure.
 */
package com.torlelor.uc.mycar.network.interfaces;

import com.torlelor.uc.mycar.models.MyCarLastEvent;

public interface RetrieveMyCarLastEventListener {

	void onMyCarLastEventRetrieved(MyCarLastEvent result);

	void onRetrieveLastEventFailed(int errorCode);
}
