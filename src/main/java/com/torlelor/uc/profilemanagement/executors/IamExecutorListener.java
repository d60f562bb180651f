/*
 * Result callback for the password executors. The JSON passed to onFail may be null.
 */
package com.torlelor.uc.profilemanagement.executors;

import org.json.JSONObject;

public interface IamExecutorListener {
    void onSuccess();
    void onFail(JSONObject jsonObject);
}
