/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.util.Log;

enum LogType {
    DEBUG(Log.DEBUG), FRAGMENT(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

    final int priority;

    LogType(int priority) {
        this.priority = priority;
    }
}
