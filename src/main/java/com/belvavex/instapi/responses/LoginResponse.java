/*
 * Response body of a login call: the shared BasicResponse fields plus the user who is logged in.
 */
package com.belvavex.instapi.responses;

import com.belvavex.instapi.entities.LoginUser;

public class LoginResponse extends BasicResponse {
    private LoginUser logged_in_user;

    public LoginUser getLogged_in_user() {
        return logged_in_user;
    }

    public void setLogged_in_user(LoginUser logged_in_user) {
        this.logged_in_user = logged_in_user;
    }
}
