/*
 * Small device queries: the app's version name, the screen width in pixels, and dp-to-pixel
 * conversion.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtil {

    /** 应用的版本名，如 1.0.0 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is looked up, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
