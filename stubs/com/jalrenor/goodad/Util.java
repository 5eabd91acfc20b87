/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.util.Log;

class Util {

    static void log(String message, LogType type) {
        Log.println(type.priority, "goodAD", type + ": " + message);
    }
}
