/*
 * Saves and reads a colour string for each tab position in MainActivity's shared preferences. When
 * nothing is saved, it falls back to the palette entry at the same index.
 */
package jp.co.veltator.mujinote.manager;

import android.graphics.Color;

import jp.co.veltator.mujinote.MainActivity;

import static jp.co.veltator.mujinote.strings.SharedPrefKey.KEY_TAB_COLOR;

public class ColorThemeManager {

    public void saveTabColor(int position, String color) {
        MainActivity.mSharedPref.edit().putString(KEY_TAB_COLOR + position, color).apply();
    }

    public int getTabColor(int position) {
        // Position 3 reads key "key_tab_color3". Position must be 0–19, because the fallback
        // indexes the twenty-entry palette even when a value is stored.
        String colorCode = MainActivity.mSharedPref.getString(KEY_TAB_COLOR + position, getColorList()[position]);
        return Color.parseColor(colorCode);
    }

    public String[] getColorList() {
        return new String[]{
                "#2B1F31", "#413D65", "#5FB9B0", "#BEF992", "#EB76FF",
                "#FFA8EC", "#FFCCFC", "#FBFFB1", "#E3DFC8", "#F5F1DA",
                "#808C6C", "#FDAC61", "#FF7676", "#F6F49D", "#5DAE8B",
                "#466C95", "#403121", "#A65E09", "#ED9728", "#FAF494"};
    }
}
