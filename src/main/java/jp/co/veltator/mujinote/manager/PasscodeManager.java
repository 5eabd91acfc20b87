/*
 * Toggles and reads the passcode setting in the context's default shared preferences. Each toggle
 * method updates the given icon and label, stores the on/off flag through apply(), and shows a
 * short toast with the matching string resource.
 */
package jp.co.veltator.mujinote.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.veltator.mujinote.R;
import jp.co.veltator.mujinote.strings.SharedPrefKey;

public class PasscodeManager {

    private Context mContext;
    private SharedPreferences mSharedPref;

    public PasscodeManager(Context context) {
        mContext = context;
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void passcodeOn(ImageView image, TextView textView) {
        image.setImageResource(R.drawable.passcode_locked);
        textView.setText("ON");
        // apply() writes to disk in the background, but a read made right after it already sees
        // the new value in memory.
        mSharedPref.edit().putBoolean(SharedPrefKey.KEY_PASSCODE_ON, true).apply();
        showToast(mContext.getString(R.string.passcode_on));
    }

    public void passcodeOff(ImageView image, TextView textView) {
        image.setImageResource(R.drawable.passcode_unlocked);
        textView.setText("OFF");
        mSharedPref.edit().putBoolean(SharedPrefKey.KEY_PASSCODE_ON, false).apply();
        showToast(mContext.getString(R.string.passcode_off));
    }


    /**
     * Returns the empty string when no passcode has been stored.
     */
    public String getSavedPasscode() {
        return mSharedPref.getString(SharedPrefKey.KEY_PASSCODE, "");
    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

}
