/*
 * Persists the service's current user info as JSON in the userinfo preferences under ig_user_data,
 * and restores it. saveUserInfo serialises whatever InstaService holds, loadUserInfo parses the
 * stored text back, and applyUserInfo pushes the stored copy into the service. clearCookie drops
 * the cookie and saves again, and isLoggedOut treats a missing record or a missing cookie as
 * logged out.
 */
package com.elvivel.instacleanerpro.util;

import android.content.Context;

import com.belvavex.instapi.InstaService;
import com.belvavex.instapi.entities.InstaUserInfo;

public class UserInfoStore {

    private static UserInfoStore instance;

    public static UserInfoStore getInstance() {
        if (instance == null) {
            synchronized (UserInfoStore.class) {
                if (instance == null) {
                    instance = new UserInfoStore();
                }
            }
        }
        return instance;
    }

    public void saveUserInfo(Context ctx) {
        InstaUserInfo userInfo = InstaService.getInstance().getUserInfo();
        PrefsStore.putString(ctx, "userinfo", "ig_user_data",  GsonHolder.getGson().toJson(userInfo));
    }

    public InstaUserInfo loadUserInfo(Context ctx) {
        String userInfoString = PrefsStore.getString(ctx, "userinfo", "ig_user_data");
        // With nothing stored the string is empty, and Gson returns null for empty input, which
        // isLoggedOut counts as logged out.
        return GsonHolder.getGson().fromJson(userInfoString, InstaUserInfo.class);
    }

    public boolean isLoggedOut(Context ctx) {
        return loadUserInfo(ctx) == null || loadUserInfo(ctx).getCookie() == null;
    }

    public void applyUserInfo(Context ctx) {
        InstaService.getInstance().setUserInfo(loadUserInfo(ctx));
    }

    public void clearCookie(Context ctx) {
        InstaUserInfo userInfo = InstaService.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setCookie(null);
            this.saveUserInfo(ctx);
        }
    }
}
