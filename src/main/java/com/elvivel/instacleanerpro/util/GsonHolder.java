/*
 * Provides one shared default Gson instance, created when the class loads.
 */
package com.elvivel.instacleanerpro.util;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
