/*
 * Splits an age string into its number and unit.
 */
package com.zalnetix.liver.utils;

public class TextUtil {

    /**
     * 把年龄拆成数值和单位，最后一个字符是单位，如 "35岁" → {"35", "岁"}
     */
    public static String[] divideAge(String age) {
        // Example: "35岁" has length 3, so i is 2, giving "35" and "岁". An empty string makes i -1,
        // and substring throws.
        int i = age.length() - 1;
        return new String[] { age.substring(0, i), age.substring(i) };
    }
}
