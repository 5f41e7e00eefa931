package com.ixriza.util;

import android.content.Context;
import android.content.Intent;

public class AppUtil {

    /**
     * Starts another installed app by its package name. Returns false when the app is not
     * installed (it has no launch intent).
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
