/*
 * Holds the fields of a request that removes a like from a media item: the combined media id, the
 * signed-in user's numeric id and uuid, and a csrftoken. The constructor fills all four, taking
 * the token from the cookie string of the user held by InstaService. The getters and setters let a
 * serializer read or overwrite each field.
 */
package com.belvavex.instapi.parameters;

import com.belvavex.instapi.InstaService;
import com.belvavex.instapi.entities.InstaUserInfo;

public class UnLikeParameters {
    private String _uuid;
    private String media_id;
    private long _uid;
    private String _csrftoken;

    public UnLikeParameters(InstaUserInfo userInfo, String media_pk, String owner_id) {
        // The id sent joins media and owner with an underscore, e.g. media "345" and owner "12"
        // give "345_12".
        this.media_id = media_pk + "_" + owner_id;
        this._uid = userInfo.getUserid();
        this._uuid = userInfo.getUuid();
        // The token comes from InstaService's stored user, not from userInfo, so the two match
        // only when the caller passes that same user.
        this._csrftoken = getCsrftoken(InstaService.getInstance().getUserInfo().getCookie());
    }

    /**
     * Splits the cookie on ';' and each part on '=', then returns the value of the first part
     * whose name contains "csrftoken". For example, "a=1; csrftoken=xy" gives "xy"; if no part
     * matches, it returns an empty string.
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

    public String get_uuid() {
        return _uuid;
    }

    public void set_uuid(String _uuid) {
        this._uuid = _uuid;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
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
