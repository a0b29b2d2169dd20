/*
 * Reads and writes one private preferences file named by Constant.SHAREDPREFERENCES_NAME. It
 * offers typed get and put helpers, fastjson storage for the weight and diet beans, and a logout
 * that clears the file but keeps four device settings. Each write commits synchronously on the
 * calling thread.
 */
package com.zalnetix.liver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.entity.DietBean;
import com.zalnetix.liver.entity.WeightInfoBean;

/**
 * 共享参数存取，全部存在一个文件中
 */
public class SharedPreferencesUtil {
    /**
     * Keys for the JSON-encoded beans; logout clears these too.
     */
    private static final String WEIGHT = "weight_info";
    private static final String DIET = "diet_info";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Constant.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** null 表示删除该项 */
    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread; a null value removes the key.
        getSp(context).edit().putString(key, value).commit();
    }

    /** 没有时返回 null */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // Gives 0 when the key is absent, which cannot be told apart from a stored 0.
        return getSp(context).getInt(key, 0);
    }

    public static void putFloat(Context context, String key, float value) {
        getSp(context).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        // Gives 0 when the key is absent.
        return getSp(context).getFloat(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 退出登录：清除用户的全部数据，只保留本机的设置（是否首次启动、推送开关、提醒开关）
     */
    public static void logout(Context context) {
        SharedPreferences sp = getSp(context);
        // The old values are read from sp while building the edit, before anything is cleared. An
        // editor applies clear() before its puts whatever the call order, so the four kept values
        // survive. Missing keys fall back to true, 0, true and 0.
        sp.edit().clear()
                .putBoolean(Constant.FIRST_START, sp.getBoolean(Constant.FIRST_START, true))
                .putInt("isfirst", sp.getInt("isfirst", 0))
                .putBoolean(Constant.PUSH_INFORM, sp.getBoolean(Constant.PUSH_INFORM, true))
                .putInt("isSet", sp.getInt("isSet", 0))
                .commit();
    }

    public static void saveWeight(Context context, WeightInfoBean weight) {
        // Stored as a JSON string under weight_info, so the bean's fields must survive a fastjson
        // round trip.
        putString(context, WEIGHT, JSON.toJSONString(weight));
    }

    /** 没有时返回 null */
    public static WeightInfoBean getWeight(Context context) {
        String json = getString(context, WEIGHT);
        // Only an absent key gives null; stored text that is not valid JSON throws from
        // parseObject.
        return json == null ? null : JSON.parseObject(json, WeightInfoBean.class);
    }

    public static void saveDiet(Context context, DietBean diet) {
        putString(context, DIET, JSON.toJSONString(diet));
    }

    /** 没有时返回 null */
    public static DietBean getDiet(Context context) {
        String json = getString(context, DIET);
        // Only an absent key gives null; stored text that is not valid JSON throws from
        // parseObject.
        return json == null ? null : JSON.parseObject(json, DietBean.class);
    }
}
