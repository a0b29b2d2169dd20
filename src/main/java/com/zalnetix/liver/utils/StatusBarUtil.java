/*
 * Colours the status bar with a colour resource.
 */
package com.zalnetix.liver.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /** 把状态栏设成颜色资源 colorRes */
    public static void setStatusBarResource(Activity activity, int colorRes) {
        // setStatusBarColor takes effect only with this flag set, and both calls need API 21 or
        // later.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
