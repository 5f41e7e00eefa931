package com.ixriza;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App-wide helpers.
 */
public class E {

    /**
     * The versionName of the installed package, shown on the login and settings screens. Empty
     * when it cannot be read.
     */
    public static String getVersionInfo() {
        Context context = App.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
