/*
 * Holds a username and password and checks them: the username must pass Utils.isEmailValid and the
 * password Functions.validatePassword, with separate checks for emptiness.
 */
package com.torlelor.uc.authentication;

import android.text.TextUtils;

import com.torlelor.common.util.Utils;
import com.torlelor.uc.utils.Functions;

public class Credentials {
    private String username = null;
    private String password = null;

    public Credentials(String username, String password) {
        super();
        this.setUsername(username);
        this.setPassword(password);
    }

    public String getUsername() {
        return username;
    }

    /**
     * Private, so the username is fixed at construction while the password can still be changed.
     */
    private void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * True only when both the username and the password pass their checks.
     */
    public boolean checkFormat() {
        boolean result = true;
        if (!isUsernameValid() || !isPasswordValid()) {
            result = false;
        }
        return result;
    }

    public boolean isUsernameValid() {
        return Utils.isEmailValid(username);
    }

    /**
     * Null or empty passwords are rejected before Functions.validatePassword is called.
     */
    public boolean isPasswordValid() {
        return !Functions.stringIsNullOrEmpty(password) && Functions.validatePassword(password);
    }
    
    /**
     * TextUtils.isEmpty is true for both null and "".
     */
    public boolean isUserNameEmpty() {
        return TextUtils.isEmpty(username);
    }
    
    public boolean isPasswordEmpty() {
        return TextUtils.isEmpty(password);
    }

}
