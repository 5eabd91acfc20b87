/*
 * Resolves the title shown for each of four tabs. A title saved in MainActivity's shared
 * preferences under the prefix plus the index wins. Otherwise a resource default is used, and its
 * first two entries become sample titles when the installed version code is 3 or more.
 */
package jp.co.veltator.mujinote.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.co.veltator.mujinote.MainActivity;
import jp.co.veltator.mujinote.R;

import static jp.co.veltator.mujinote.strings.SharedPrefKey.KEY_TITLES;

public class TabManager {
    private Context context;

    public TabManager(Context context) {
        this.context = context;
    }

    public String getTabTitle(int position) {
        String[] titles = {
                context.getString(R.string.default_tab_title0),
                context.getString(R.string.default_tab_title1),
                context.getString(R.string.default_tab_title2),
                context.getString(R.string.default_tab_title3)
        };

        if (getVersionCode(context) >= 3) {
            titles[0] = context.getString(R.string.default_tab_title_sample0);
            titles[1] = context.getString(R.string.default_tab_title_sample1);
        }

        // Position must be 0–3, because the defaults array is indexed even when a title is stored.
        String title = MainActivity.mSharedPref.getString(KEY_TITLES + position,
                titles[position]);

        // A stored empty title counts as unset, so saving "" for position 1 shows its default
        // again.
        if (title.equals("")) {
            title = titles[position];
        }
        return title;
    }

    public int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays 0 if the lookup fails, so the non-sample defaults are used.
        int versionCode = 0;

        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
