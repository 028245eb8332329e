/*
 * Reads the app's own manifest meta-data and converts it to the type asked for. getBoolean, getInt
 * and getString accept a value stored either as that type or as a compatible one (a string for
 * booleans and ints, an int or boolean for strings). They return the given default when the key is
 * missing, has another type, or fails to parse. getObj hands back the raw value, or null.
 */
package com.android.me.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
    public static Boolean getBoolean(Context ctx, String tag, boolean defaultVal) {
        try {
            Boolean ret = defaultVal;
            Object obj = readKey(ctx, tag);
            if (obj instanceof Boolean) {
                ret = (Boolean) obj;
            } else if (obj instanceof String) {
                // Any text other than "true", in any letter case, becomes false: "yes" gives
                // false.
                ret = Boolean.valueOf((String) obj);
            }
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultVal;
        }
    }

    public static int getInt(Context ctx, String tag, int defaultVal) {
        try {
            int ret = defaultVal;
            Object obj = readKey(ctx, tag);
            if (obj instanceof Integer) {
                ret = (Integer) obj;
            } else if (obj instanceof String) {
                // Text that is not an integer, such as "abc", throws and the catch returns
                // defaultVal; a float value also returns defaultVal.
                ret = Integer.valueOf((String) obj);
            }
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultVal;
        }
    }

    public static Object getObj(Context ctx, String tag) {
        return readKey(ctx, tag);
    }

    public static String getString(Context ctx, String tag, String defaultVal) {
        try {
            String ret = defaultVal;
            Object obj = readKey(ctx, tag);
            if (obj instanceof String) {
                ret = (String) obj;
            } else if (obj instanceof Integer) {
                // Integers and booleans are turned into text; other types, such as floats, keep
                // defaultVal.
                ret = "" + obj;
            } else if (obj instanceof Boolean) {
                ret = "" + obj;
            }
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultVal;
        }
    }

    private static Object readKey(Context ctx, String tag) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the app has no meta-data bundle or no such key, and when the
            // package lookup fails.
            return ai.metaData == null ? null : ai.metaData.get(tag);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
