/*
 * Copies the user name, password and uuid out of an InstaUserInfo when built, so later setter
 * calls on that object do not reach these parameters.
 */
package com.belvavex.instapi.parameters;

import com.belvavex.instapi.entities.InstaUserInfo;

/**
 * Parameters for a login request, filled from the user's info.
 */
public class LoginParameters {
    private String username;
    private String password;
    private String _uuid;

    public LoginParameters(InstaUserInfo userInfo) {
        this.username = userInfo.getUserName();
        this.password = userInfo.getPassword();
        this._uuid = userInfo.getUuid();
    }
}
