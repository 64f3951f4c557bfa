/*
 * Wraps a private preferences file named by PREFS_NAME. It is separate from the default file
 * SettingsPrefs uses, so keys written through one class are not seen by the other. The constructor
 * opens one editor that every write reuses. Each write ends with apply, which saves in the
 * background without reporting failure.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A Helper class to made using SharedPreference more easily
 */

public class SharedPrefsHelper {
    public static final String PREFS_NAME = "shared_data";
    private SharedPreferences prefs;


    private SharedPreferences.Editor editor;

    public SharedPrefsHelper(Context context)
    {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Simplest put a Object(String Integer Boolean Float Long, others as String) method
     */
    public void put(String key, Object data) {
        // Dispatches on the runtime type. Any other type is saved as its toString text, and null
        // data falls to that branch and throws NullPointerException.
        if (data instanceof String) {
            editor.putString(key, (String) data);
        }
        else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        }
        else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        }
        else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        }
        else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        }
        else {
            editor.putString(key, data.toString());
        }

        editor.apply();
    }

    /**
     * Missing keys read as false.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public float getFloat(String key) {
        // A missing key reads as -0.1f, so a stored -0.1f can't be told apart from absence;
        // contains distinguishes the two.
        return prefs.getFloat(key, -0.1f);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Remove keys from SharedPreferences
     *
     * @param key The name of the preference to remove
     */
    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * Remove all values from the SharedPreferences
     */
    public void clear() {
        editor.clear();
        editor.apply();
    }

    /**
     * Checks whether the preferences contains a preference
     *
     * @param key The name of the preference to check
     * @return true is key exists, otherwise false.
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public Map<String,?> getAll() {
        return prefs.getAll();
    }

    /**
     * Same effect as clear.
     */
    public void clearAll() {
        editor.clear().apply();
    }


}
