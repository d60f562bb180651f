package com.torlelor.common;

import com.torlelor.common.models.LoginData;

/**
 * Process-wide holder of the current session data for the shared libraries. The app's own
 * session class registers itself here once its fields are loaded.
 */
public class CommonLoginDataInterface {

    private static CommonLoginDataInterface instance;
    private LoginData loginData;

    private CommonLoginDataInterface() {
    }

    public synchronized static CommonLoginDataInterface getInstance() {
        if (instance == null) {
            instance = new CommonLoginDataInterface();
        }
        return instance;
    }

    /**
     * Null until a session has been registered.
     */
    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }
}
