/*
 * Response body of a user search: the shared BasicResponse fields plus the matching users, their
 * count, and whether more results exist.
 */
package com.belvavex.instapi.responses;

import com.belvavex.instapi.entities.LoginUser;

import java.util.ArrayList;

public class SearchUserResponse extends BasicResponse {
    private boolean has_more;
    private int num_results;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public ArrayList<LoginUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<LoginUser> users) {
        this.users = users;
    }

    /**
     * This field is declared after its accessors, but where it sits has no effect on how it is
     * read or set.
     */
    private ArrayList<LoginUser> users;

    public int getNum_results() {
        return num_results;
    }

    public void setNum_results(int num_results) {
        this.num_results = num_results;
    }
}
