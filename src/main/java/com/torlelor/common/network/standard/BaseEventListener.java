/*
 * Callback pair that receives either a parsed result or failure details.
 */
package com.torlelor.common.network.standard;

public interface BaseEventListener<T> {

	void onSuccess(T data);

	void onFailed(BaseEventData data);
}
