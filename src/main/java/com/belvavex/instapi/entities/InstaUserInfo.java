/*
 * Carries the user's name, password, uuid, session cookie and numeric user id in one mutable
 * object. After a successful login MainActivity sets userid and cookie on it, and LoginParameters
 * copies name, password and uuid from it into a request.
 */
package com.belvavex.instapi.entities;

/**
 * The signed-in user as the service knows it; saved as JSON by UserInfoStore.
 */
public class InstaUserInfo {
    private String userName;
    private String password;
    private String uuid;
    private String cookie;
    private long userid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
