/*
 * Stores and reads single values in named private SharedPreferences files. put picks the typed
 * setter from the runtime type of the value and writes synchronously with commit. get picks the
 * typed getter from the runtime type of the default, so the default also sets the type expected
 * back. contains, remove and clear work on the same file by name.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，文件名与键分别传入，取值类型由默认值决定
 */
public class SPUtils {

    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context, fileName).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as its toString text, so reading it back needs a String
            // default.
            editor.putString(key, object.toString());
        }
        // commit blocks until the write is done; its boolean result is not used.
        editor.commit();
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context, fileName);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null default, or one of a type not listed above, the raw stored value comes back
        // in whatever type was saved: after put(…, 5) this returns an Integer.
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    public static boolean contains(Context context, String fileName, String key) {
        return getSp(context, fileName).contains(key);
    }

    public static void remove(Context context, String fileName, String key) {
        getSp(context, fileName).edit().remove(key).commit();
    }

    public static void clear(Context context, String fileName) {
        getSp(context, fileName).edit().clear().commit();
    }
}
