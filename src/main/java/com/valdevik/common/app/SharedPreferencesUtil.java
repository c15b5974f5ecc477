/*
 * Wraps one private SharedPreferences file, and each getInstance call builds a thin wrapper around
 * it. Every write is applied in the background. The locale methods store a Locale as a language
 * tag and rebuild it on read.
 */
package com.valdevik.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Reads and writes the app's values in one private preferences file: plain keyed values, the
 * chosen language id and the saved system locale.
 */
public class SharedPreferencesUtil {
    /**
     * Renaming the file leaves earlier values in the old file, where nothing reads them.
     */
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_LANGUAGE_ID = "language_id";
    private static final String KEY_SYSTEM_LOCALE = "system_locale";

    private final SharedPreferences preferences;

    private SharedPreferencesUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The platform keeps one preferences object per file, so every instance reads and writes the
     * same values. Works with a base context that is not attached to an application yet.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public int getInt(String key) {
        // Returns 0 both when the key is unset and when 0 was stored; getBoolean likewise returns
        // false in both cases.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    /** Returns null when nothing is stored under the key. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** 0 (the Auto language) until a language is chosen. */
    public int getLanguageId() {
        return preferences.getInt(KEY_LANGUAGE_ID, 0);
    }

    public void setLanguageId(int languageId) {
        preferences.edit().putInt(KEY_LANGUAGE_ID, languageId).apply();
    }

    /** Saves the system locale as a language tag, e.g. "zh-CN". */
    public void setLocale(Locale locale) {
        preferences.edit().putString(KEY_SYSTEM_LOCALE, locale.toLanguageTag()).apply();
    }

    /** The locale last passed to setLocale, or the default locale when none was saved. */
    public Locale getSystemCurrentLocal() {
        String tag = preferences.getString(KEY_SYSTEM_LOCALE, null);
        // forLanguageTag reverses toLanguageTag: "zh-CN" becomes language zh with country CN.
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }
}
