/*
 * Response body of a user-info call: the BasicResponse fields plus the user's details.
 */
package com.belvavex.instapi.responses;

import com.belvavex.instapi.entities.UserDetail;

public class UserinfoResponse extends BasicResponse{
    private UserDetail user;

    public UserDetail getUser() {
        return user;
    }

    public void setUser(UserDetail user) {
        this.user = user;
    }
}
