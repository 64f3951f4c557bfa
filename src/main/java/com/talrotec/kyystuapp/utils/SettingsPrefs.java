/*
 * Typed read and write helpers over the context's default SharedPreferences, plus the key names
 * stored there. Each write opens its own editor and commits synchronously, returning whether the
 * save succeeded. Each read returns the supplied default when the key is missing. The Encrypted
 * variants Base64-encode the text through Base64Util and store it with writeString. Those keys
 * therefore hold strings and must be read with the matching readEncrypted method.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsPrefs {
    /**
     * commit writes to disk before returning, which is what makes the boolean result meaningful.
     */
    public static boolean writeString(Context context, String name, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(name, value);
        return edit.commit();
    }

    public static boolean writeBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(name, value);
        return edit.commit();
    }

    public static boolean writeFloat(Context context, String name, float value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putFloat(name, value);
        return edit.commit();
    }

    public static boolean writeInt(Context context, String name, int value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putInt(name, value);
        return edit.commit();
    }

    public static boolean writeLong(Context context, String name, long value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putLong(name, value);
        return edit.commit();
    }

    /**
     * Reading a key with a different type than it was written with throws ClassCastException, for
     * example readInt on a key set by writeEncryptedInt.
     */
    public static String readString(Context context, String name, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name, defaultValue);
    }

    public static boolean readBoolean(Context context, String name, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, defaultValue);
    }

    public static long readLong(Context context, String name, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(name, defaultValue);
    }

    public static float readFloat(Context context, String name, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(name, defaultValue);
    }

    public static int readInt(Context context, String name, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, defaultValue);
    }

    public static boolean writeEncryptedString(Context context, String name, String value) {
        // getBytes uses the platform default charset. A null value throws before anything is
        // written.
        return writeString(context, name, Base64Util.encode(value.getBytes()));
    }
    /**
     * The int is stored as Base64 text, not as an int, so only readEncryptedInt can read it back.
     */
    public static boolean writeEncryptedInt(Context context, String name, int value) {
        return writeString(context, name, Base64Util.encode(String.valueOf(value).getBytes()));
    }
    /**
     * Example: 42 is stored as the Base64 form of the text "42", and reading decodes and parses it
     * back. A missing key, bad Base64 or non-numeric text returns defaultValue.
     */
    public static int readEncryptedInt(Context context, String name, int defaultValue) {
        String res = null;
        try {
            res = readString(context, name, "");
            if (!"".equals(res)) {
                return Integer.valueOf(new String(Base64Util.decode(res)));
            }
        } catch(Exception ex) {
        }
        return defaultValue;
    }


    /**
     * Whatever getString returns is passed through the decoder: the stored text, or defaultValue
     * when the key is absent. If decoding throws, defaultValue is returned as given.
     */
    public static String readEncryptedString(Context context, String name, String defaultValue) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(name, defaultValue);
        if (value != null) {
            try {
                defaultValue = new String(Base64Util.decode(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Key names are the persisted identifiers: renaming a string here makes values saved under the
     * old name unreachable.
     */
    public static final String KEY_USER_NAME = "_SETTING_USER_NAME";
    public static final String KEY_USER_PWD = "_SETTING_USER_PWD";
    public static final String KEY_LAST_USE_BOOK = "_SETTING_LAST_USE_BOOK";
    public static final String KEY_LAST_USE_BOOK_TRAIN = "_SETTING_LAST_USE_BOOK_TRAIN";
    public static final String KEY_LAST_USE_TOPIC_BOOK = "_SETTING_LAST_USE_TOPIC_BOOK";
    public static final String KEY_ERROR_USER_NAME = "_SETTING_ERROR_USER_NAME";
    public static final String KEY_ERROR_USER_ID = "_SETTING_ERROR_USER_ID";

    public static final String KEY_PROTECT_EYE_TIME = "PROTECT_EYE_TIME";
    //用法，SettingsPrefs.readLong(this, SettingsPrefs.KEY_PROTECT_EYE_TIME, System.currentTimeMillis());
    public static final String KEY_LAST_LOGIN_TIME = "_SETTING_LAST_LOGIN_TIME";
    public static final String KEY_PROTECT_EYE = "IS_PROTECT_EYE";
    public static final String KEY_NIGHT_MODE = "IS_NIGHT_MODE";
    public static final String KEY_NAVI_GUIDE = "_SETTING_NAVI_GUIDE";
    public static final String KEY_REMEMBER_PASSWORD = "_REMEMBER_PASSWORD";
    //用法 SettingsPrefs.writeBoolean(context, SettingsPrefs.KEY_NAVI_GUIDE, true);
    public static final String KEY_AUTO_LOGIN = "_SETTING_AUTO_LOGIN";
    public static final String KEY_LAST_LAUNCH_VERSION = "_SETTING_LAST_LAUNCH_VERSION";
    public static final String KEY_HAS_JOIN_ACTIVITY = "SETTING_HAS_JOIN_ACTIVITY";
    public static final String KEY_HAS_ENTER_ACTIVITY = "HAS_ENTER_ACTIVITY";
    public static final String KEY_FIRST_ENTER_SHOP = "FIRST_ENTER_SHOP";
    public static final String KEY_PROTOCOL = "IS_PROTOCOL";
    public static final String KEY_SHOW_CHANGE_PASSWORD = "SHOW_CHANGE_PASSWORD";
    public static final String KEY_HAS_ENTRY_HOME_ACTIVITY = "HAS_ENTRY_HOME_ACTIVITY";

    /**
     * KEY_LOGIN_AUTO and KEY_AUTO_LOGIN are separate keys with different strings, so a value
     * written under one is not seen through the other.
     */
    public static final String KEY_LOGIN_AUTO = "_LOGIN_AUTO";

    public static final String KEY_USER_ID = "_userId";
    public static final String KEY_SERVER_USER_ID = "_SETTING_SERVER_USER_ID";

    public static final String KEY_SHAKE_DONE = "_SETTING_SHAKE_DONE";
    public static final String KEY_IMG_FILE = "_SETTING_IMG_FILE";
    public static final String KEY_LOGIN_ROLE_TYPE = "_SETTING_LOGIN_ROLE_TYPE";

    /**
     * These two are public and not final, so other code can reassign them at runtime and change
     * which key is read.
     */
    public static String serverSetting = "_SETTING_SERVER";
    public static String debugSettingPrefix = "_SETTING_DEBUG_";

    public static final String KEY_PLAY_MODE = "_SETTING_PLAY_MODE";
    public static final String KEY_CUSTOM_PLAY_LIST_INDEX = "custom_play_list_index_";

    public static final String KEY_FIGHTING_LEVEL = "_SETTING_FIGHTING_LEVEL";
    public static final String KEY_FIGHTING_PROGRESS = "_SETTING_FIGHTING_PROGRESS";
    public static final String KEY_SHOW_EVALUATION_SCORE = "_SETTING_SHOW_EVALUATION_SCORE";
    //功能演示时使用
    public static final String KEY_DEMO_GUIDE = "_SETTING_DEMO_GUIDE";
    /**
     * The stored text ends differently from the constant name. Keep it as is, since saved values
     * are found only by this exact string.
     */
    public static final String KEY_FIRST_ENTER_FIGHTLEVEL = "_SETTING_FIRST_ENTER_FIGHTLEVELE";
    //setup error log saved path.
    public static final String KEY_ERROR_LOG_PATH = "_SETTING_ERROR_LOG_PATH";
}
