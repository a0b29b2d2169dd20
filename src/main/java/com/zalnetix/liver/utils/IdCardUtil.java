/*
 * Validates an 18-character ID number inside the constructor and records the first failing check
 * as a code and a message: 1 for format, 2 for the birth date, 3 for the check digit. When all
 * checks pass, the code stays 0 and the message stays null.
 */
package com.zalnetix.liver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号码校验：格式、出生日期、校验位
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    private static final String CHECK_CODES = "10X98765432";

    private int mCode;
    private String mErrMsg;

    public IdCardUtil(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            setError(1, "身份证号码应为18位，前17位为数字，最后一位为数字或X");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible values such as month 13 or day 32 instead of
        // rolling them over.
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date; a date later than now is also rejected.
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                setError(2, "身份证号码中的出生日期无效");
                return;
            }
        } catch (ParseException e) {
            setError(2, "身份证号码中的出生日期无效");
            return;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 characters, which the earlier regex guarantees are
            // digits.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES; for example, a remainder of 2 expects X. Upper-casing lets
        // a lower-case x pass too.
        if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            setError(3, "身份证号码有误，请核对后重新输入");
        }
    }

    private void setError(int code, String msg) {
        mCode = code;
        mErrMsg = msg;
    }

    /** @return 0 正确，其他为错误，原因见 getErrMsg() */
    public int isCorrect() {
        return mCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}
