/*
 * Reads the integer result field from a server JSON reply, logging and returning -100 when the
 * text is not a JSON object.
 */
package com.zalnetix.liver.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    /** 不是 JSON 时的返回值，不同于服务器的任何结果码 */
    private static final int NOT_JSON = -100;

    /**
     * 读取服务器返回的结果码 result
     */
    public static int getResultCode(String json) {
        try {
            // A reply without a result field reads as 0.
            return JSON.parseObject(json).getIntValue("result");
        } catch (RuntimeException e) {
            Log.e("JsonUtil", "not json: " + json, e);
            return NOT_JSON;
        }
    }
}
