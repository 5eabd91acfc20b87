/*
 * String constants used as keys for values passed between screens. FRAGMENT_POSITION, for
 * instance, tags the tab index that ViewPagerAdapter puts in each fragment's argument bundle.
 * Values must differ, since a Bundle keeps one value per key.
 */
package jp.co.veltator.mujinote.strings;

public class Keys {
    public static final String TAB_TITLE = "tab_title";
    public static final String MEMO_ID = "memo_id";
    public static final String MEMO_BODY = "memo_body";
    public static final String IS_NEW_MEMO = "is_new_memo";
    public static final String IS_NEW_DIARY = "is_new_diary";
    public static final String NEW_MEMO_ADDED = "new_memo_added";
    public static final String FRAGMENT_POSITION = "fragment_position";
    public static final String LOGIN_IS_SUCCEEDED = "is_succeeded";
    public static final String REGISTERED = "registered";
    public static final String IS_REGISTER = "is_register";
    public static final String LIST_POSITION = "list_position";
}
