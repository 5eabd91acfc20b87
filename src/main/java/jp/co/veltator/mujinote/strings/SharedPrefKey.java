/*
 * Names of the shared-preference entries the app reads and writes.
 */
package jp.co.veltator.mujinote.strings;

public class SharedPrefKey {

    /**
     * KEY_TITLES and KEY_TAB_COLOR are prefixes: callers append the tab index, as in
     * "key_titles0". Changing them loses saved titles and colours.
     */
    public static final String KEY_TITLES = "key_titles";
    public static final String KEY_MEMOS = "key_memos";
    public static final String KEY_TAB_COLOR = "key_tab_color";
    public static final String KEY_TAB_SIZE = "key_tab_size";
    public static final String KEY_PASSCODE_ON = "passcode_on";
    public static final String KEY_PASSCODE = "passcode";
    public static final String KEY_UNLOCKED = "unlocked";

    public static final String KEY_LAUNCH = "launch_count";
    public static final String KEY_REVIEWED = "reviewed";

    // never instantiate this class.
    private SharedPrefKey() {
    }
}
