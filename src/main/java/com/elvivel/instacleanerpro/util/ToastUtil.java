/*
 * Shows a toast with the given message for Toast.LENGTH_SHORT in a single call.
 */
package com.elvivel.instacleanerpro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
