/*
 * Joins and splits string lists with Android TextUtils.
 */
package com.zalnetix.liver.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class ListUtils {

    /** 用 separator 连接，空列表得到 "" */
    public static String listToString(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }

    /** 按正则 regex 拆分，空字符串得到 null */
    public static List<String> stringToList(String s, String regex) {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return TextUtils.isEmpty(s) ? null : Arrays.asList(s.split(regex));
    }
}
