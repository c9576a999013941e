/*
 * Adds the listed users and the paging cursor to the common reply fields, with getters and no
 * setters.
 */
package com.belvavex.instapi.responses;

import com.belvavex.instapi.entities.LoginUser;

import java.util.List;

/**
 * One page of followers or followings; next_max_id asks for the next page and is empty on the last.
 */
public class FollowResponse extends BasicResponse {
    private List<LoginUser> users;
    private String next_max_id;

    public List<LoginUser> getUsers() {
        return users;
    }

    public String getNext_max_id() {
        return next_max_id;
    }
}
