/*
 * Writes debug and error messages under the single tag "MujiNote"; the private constructor
 * prevents instances.
 */
package jp.co.veltator.util;

import android.util.Log;

/**
 * アプリ共通のログ出力
 */
public class LogUtil {

    private static final String TAG = "MujiNote";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    private LogUtil() {
    }
}
