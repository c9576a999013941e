/*
 * Reads and writes single string values in named private SharedPreferences files, opening the
 * named file again on each call.
 */
package com.elvivel.instacleanerpro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static SharedPreferences prefs;

    public static String getString(Context ctx, String name, String key) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A key that was never written reads back as the empty string.
        return prefs.getString(key, "");
    }

    public static void putString(Context ctx, String name, String key, String val) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        // commit writes synchronously, so the value is stored before putString returns and a
        // following getString sees it.
        editor.commit();
    }
}
