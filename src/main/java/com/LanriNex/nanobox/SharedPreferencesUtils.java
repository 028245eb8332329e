/*
 * Reads and writes strings in one private SharedPreferences file: a missing key reads as "", a
 * read that throws returns null, and a write that throws returns false.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences保存、读取数据
 *
 * @ClassName: SharedPreferencesUtils
 */
public class SharedPreferencesUtils {
    private static final String prefName = "NaNoSdkSharedPreferencesUtils";

    public static String getData(Activity mActivity, String key) {
        String data = null;
        try {
            SharedPreferences sp = mActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            data = sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean putData(Activity mActivity, String key, String value) {
        boolean b;
        try {
            SharedPreferences sp = mActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // commit writes synchronously, and its result tells whether the write reached storage.
            b = sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

}
