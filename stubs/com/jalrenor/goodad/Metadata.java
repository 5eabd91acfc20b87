/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.content.Context;

class Metadata {

    static void setDfpUuid(Activity activity, String uuid) {
        activity.getSharedPreferences("goodad", Context.MODE_PRIVATE).edit().putString("dfp_uuid", uuid).apply();
    }
}
