/*
 * Holds the fields of an unfollow request: the target user's id, the signed-in user's numeric id
 * and uuid, and a csrftoken. The constructor reads the token from the cookie of the user held by
 * InstaService, not from the userInfo argument. The getters and setters expose each field.
 */
package com.belvavex.instapi.parameters;

import com.belvavex.instapi.InstaService;
import com.belvavex.instapi.entities.InstaUserInfo;

public class UnfollowParameters {
    private String user_id;
    private String _uuid;
    private long _uid;
    private String _csrftoken;

    public UnfollowParameters(InstaUserInfo userInfo, String user_id) {
        this.user_id = user_id;
        this._uid = userInfo.getUserid();
        this._uuid = userInfo.getUuid();
        this._csrftoken = getCsrftoken(InstaService.getInstance().getUserInfo().getCookie());
    }

    /**
     * Returns the value of the first ';'-separated cookie part whose name contains "csrftoken", or
     * an empty string when none does.
     */
    public String getCsrftoken(String cookie) {
        String[] SetCookieTab = cookie.split(";");
        for (int index = 0; index < SetCookieTab.length; ++index) {
            String[] keyValue = SetCookieTab[index].split("=");
            if (keyValue[0].contains("csrftoken")) {
                return keyValue[1];
            }
        }
        return "";
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String get_uuid() {
        return _uuid;
    }

    public void set_uuid(String _uuid) {
        this._uuid = _uuid;
    }

    public long get_uid() {
        return _uid;
    }

    public void set_uid(long _uid) {
        this._uid = _uid;
    }

    public String get_csrftoken() {
        return _csrftoken;
    }

    public void set_csrftoken(String _csrftoken) {
        this._csrftoken = _csrftoken;
    }
}
