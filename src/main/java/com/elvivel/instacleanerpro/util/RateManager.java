/*
 * Tracks whether the version code saved under last_rate_version in the userinfo preferences
 * matches the installed app's version code. A caller stamps the time with recordTime and later
 * calls storeVersionIfElapsed; if more than ten seconds have passed, the current version code is
 * saved. hasVersionChanged then reports false until the installed version code changes. One lazily
 * created shared instance keeps the timestamp in memory only.
 */
package com.elvivel.instacleanerpro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class RateManager {

    private static RateManager instance;

    private long lastTime;

    public static RateManager getInstance() {
        if (instance == null) {
            synchronized (RateManager.class) {
                if (instance == null) {
                    instance = new RateManager();
                }
            }
        }
        return instance;
    }

    public void recordTime() {
        lastTime = System.currentTimeMillis();
    }

    public void storeVersionIfElapsed(Context ctx) {
        // lastTime stays 0 until recordTime runs, so calling this first does nothing; recorded at
        // 1000 ms and checked at 12000 ms gives 11000 > 10000 and the version is stored.
        if (lastTime > 0 && System.currentTimeMillis() - lastTime > 10 * 1000) {
            String version = getAppVersion(ctx);
            setLastRateVersion(ctx, version);
        }
    }

    public boolean hasVersionChanged(Context ctx) {
        String currentVersion = getAppVersion(ctx);
        String lastVersion = getLastRateVersion(ctx);
        // Before anything is stored, lastVersion is the empty string, which differs from any
        // non-empty version code, so this returns true.
        return !currentVersion.equals(lastVersion);
    }

    public static String getLastRateVersion(Context ctx) {
        return PrefsStore.getString(ctx, "userinfo", "last_rate_version");
    }

    public static void setLastRateVersion(Context ctx, String val) {
        PrefsStore.putString(ctx, "userinfo", "last_rate_version", val);
    }

    public static String getAppVersion(Context ctx) {
        final PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        String versionString = "";
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return versionString;
        }
        // A lookup failure returns the empty string, while a null PackageInfo gives "0".
        versionString = pi == null ? "0" : "" + pi.versionCode;
        return versionString;
    }
}
