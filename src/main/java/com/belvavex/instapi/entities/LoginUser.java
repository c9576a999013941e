/*
 * Holds a listed user's pk, name and picture address with getters only; checked is the one
 * settable field and stays false until something sets it.
 */
package com.belvavex.instapi.entities;

/**
 * A user as the service lists it; checked marks the user for a bulk action.
 */
public class LoginUser {
    private String pk;
    private String username;
    private String profile_pic_url;
    private boolean checked;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
