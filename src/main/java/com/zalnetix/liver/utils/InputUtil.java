/*
 * Checks a password's format with one regular expression; a null password throws.
 */
package com.zalnetix.liver.utils;

public class InputUtil {

    /**
     * 密码必须是以字母开头的6到15位字符（字母、数字、下划线）
     */
    public static boolean isPassword(String password) {
        return password.matches("[a-zA-Z]\\w{5,14}");
    }
}
