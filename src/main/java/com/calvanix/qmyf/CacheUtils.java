/*
 * Wraps the private "qmyf_cache" preferences file as a string store. getObj builds a new wrapper
 * on each call, but every wrapper reads and writes that same file, so a value saved through one
 * wrapper is seen by all of them.
 */
package com.calvanix.qmyf;

import android.content.Context;
import android.content.SharedPreferences;

// 本地缓存，保存在 SharedPreferences 中
public class CacheUtils {
    private final SharedPreferences sp;

    private CacheUtils(Context context) {
        sp = context.getSharedPreferences("qmyf_cache", Context.MODE_PRIVATE);
    }

    public static CacheUtils getObj(Context context) {
        return new CacheUtils(context);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never null, so the game gets an empty answer
        // rather than a null.
        return sp.getString(key, "");
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
