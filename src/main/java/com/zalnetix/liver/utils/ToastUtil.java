/*
 * Shows short toasts, with a variant that appears only when Config.DEBUG is true.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalnetix.liver.constans.Config;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 只在开发环境（Config.DEBUG）显示 */
    public static void debug(Context context, String text) {
        if (Config.DEBUG) {
            show(context, text);
        }
    }
}
