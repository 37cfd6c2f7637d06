/*
 * Typed access to one private preferences file that every caller shares. Both get and put pick the
 * typed getter or putter from the runtime class of the value passed in, so a read must use a
 * default of the same type the value was stored with.
 */
package com.game.extend;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores values in one SharedPreferences file; the default's type picks how a value is read.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null default, or one of any other type, is returned without reading anything. Reading a
     * key that was stored as a different type makes SharedPreferences throw ClassCastException.
     * Example: get(ctx, "n", 0) reads an int.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return defaultObject;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        // apply changes the in-memory values at once and writes the file in the background. A
        // value of any other type writes nothing, but the empty edit is still applied.
        editor.apply();
    }
}
