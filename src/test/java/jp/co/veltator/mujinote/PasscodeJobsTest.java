/*
 * Tests the passcode flows across MainActivity and PasscodeActivity: registering a new code with
 * confirmation, changing it after the current code, leaving with cancel or back, toggling the lock
 * button, and unlocking at launch. State lives in default preferences under "passcode" and
 * "passcode_on". launchWithCode writes both after a first launch, then starts MainActivity with
 * "is_succeeded" set, as a successful unlock does. Codes are four digits entered by tapping keypad
 * buttons, and each finished entry moves the screen to its next step or refuses it.
 */
package jp.co.veltator.mujinote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static jp.co.veltator.mujinote.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting and changing the passcode, the lock button, unlocking at launch. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Keypad button ids are looked up by the name "passcode" plus the digit, using the runtime
     * resources.
     */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            tap(activity, activity.getResources().getIdentifier("passcode" + digit, "id", activity.getPackageName()));
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /**
     * A refusal shows a toast, vibrates for 200 ms and puts the title back to the step being
     * retried.
     */
    private void assertRefused(Activity activity, int toast, int title) {
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(app.getString(title), title(activity));
    }

    /**
     * The lock state must agree in three places: the icon's resource, the ON/OFF text and the
     * "passcode_on" preference.
     */
    private void assertLock(MainActivity activity, boolean on) {
        ImageView lock = (ImageView) activity.findViewById(R.id.passcode_btn);
        assertEquals(on ? R.drawable.passcode_locked : R.drawable.passcode_unlocked,
                shadowOf(lock.getDrawable()).getCreatedFromResId());
        assertEquals(on ? "ON" : "OFF", ((TextView) activity.findViewById(R.id.toggleText_passcode)).getText().toString());
        assertEquals(on, prefs.getBoolean("passcode_on", false));
    }

    private MainActivity launchWithCode(String code, boolean on) {
        launch();
        prefs.edit().putString("passcode", code).putBoolean("passcode_on", on).commit();
        return start(MainActivity.class, new Intent().putExtra("is_succeeded", true));
    }

    @Test
    public void lockButtonWithNoCodeRegistersNewCodeAfterConfirmRetry() {
        MainActivity activity = launch();
        tap(activity, R.id.passcode_btn);
        PasscodeActivity passcode = start(PasscodeActivity.class, nextStarted(activity));
        assertEquals(app.getString(R.string.passcode_new), title(passcode));

        // Typing "12" hides indicators 1 and 2; delete removes only the last digit, so indicator 2
        // shows again while 1 stays hidden.
        type(passcode, "12");
        assertEquals(View.INVISIBLE, passcode.findViewById(R.id.indicator2).getVisibility());
        tap(passcode, R.id.delete_btn);
        assertEquals(View.VISIBLE, passcode.findViewById(R.id.indicator2).getVisibility());
        assertEquals(View.INVISIBLE, passcode.findViewById(R.id.indicator1).getVisibility());
        // "234" completes 1234, which moves to the confirm step with the indicators shown again.
        type(passcode, "234");
        assertEquals(app.getString(R.string.passcode_confirm), title(passcode));
        assertEquals(View.VISIBLE, passcode.findViewById(R.id.indicator1).getVisibility());

        type(passcode, "9999");
        // A confirm that does not match goes back to the new-code step, so the code must be typed
        // twice more.
        assertRefused(passcode, R.string.confirm_failed, R.string.passcode_new);
        type(passcode, "1234");
        assertEquals(app.getString(R.string.passcode_confirm), title(passcode));
        type(passcode, "1234");

        assertEquals(app.getString(R.string.passcode_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs.getString("passcode", ""));
        assertTrue(passcode.isFinishing());
        // Saving a new code also turns the lock on.
        assertLock(start(MainActivity.class, nextStarted(passcode)), true);
    }

    @Test
    public void drawerEntryChangesCodeAfterCurrentOneAndRetriesAWrongOne() {
        MainActivity activity = launchWithCode("1234", false);
        tap(activity, R.id.setting_passcode);
        Intent intent = nextStarted(activity);
        // The drawer entry always sends is_register, and with a code saved the first step asks for
        // the current one.
        assertTrue(intent.getBooleanExtra("is_register", false));
        PasscodeActivity passcode = start(PasscodeActivity.class, intent);
        assertEquals(app.getString(R.string.passcode_current), title(passcode));

        type(passcode, "5678");
        // A wrong current code is refused and the screen stays on the current-code step.
        assertRefused(passcode, R.string.login_failed, R.string.passcode_current);
        type(passcode, "1234");
        assertEquals(app.getString(R.string.passcode_new), title(passcode));
        type(passcode, "5678");
        type(passcode, "5678");

        assertEquals("5678", prefs.getString("passcode", ""));
    }

    @Test
    public void cancelAndBackLeaveRegisteringWithoutSaving() {
        MainActivity activity = launch();
        tap(activity, R.id.setting_passcode);
        Intent register = nextStarted(activity);

        PasscodeActivity passcode = start(PasscodeActivity.class, register);
        type(passcode, "1234");
        tap(passcode, R.id.cancel_btn);
        // Cancel while registering returns to MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), nextStarted(passcode).getComponent().getClassName());
        assertTrue(passcode.isFinishing());

        passcode = start(PasscodeActivity.class, register);
        passcode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), nextStarted(passcode).getComponent().getClassName());
        // Neither cancel nor back saved the typed digits.
        assertEquals("", prefs.getString("passcode", ""));
    }

    @Test
    public void lockButtonTogglesLockWhenCodeIsSaved() {
        MainActivity activity = launchWithCode("1234", false);
        assertLock(activity, false);

        // With a code saved, the button toggles the lock in place and starts no screen.
        tap(activity, R.id.passcode_btn);
        assertLock(activity, true);
        assertEquals(app.getString(R.string.passcode_on), ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.passcode_btn);
        assertLock(activity, false);
        assertEquals(app.getString(R.string.passcode_off), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void lockedLaunchAsksForCodeAndOpensMainOnlyWithTheRightOne() {
        launchWithCode("1234", true);
        // Android takes an activity that finishes in onCreate no further than that.
        MainActivity locked = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(locked.isFinishing());
        // A locked launch sends PasscodeActivity without is_register, so it opens in unlock mode.
        Intent toPasscode = nextStarted(locked);
        assertFalse(toPasscode.getBooleanExtra("is_register", false));

        PasscodeActivity passcode = start(PasscodeActivity.class, toPasscode);
        assertEquals(app.getString(R.string.passcode_title), title(passcode));
        type(passcode, "4321");
        assertRefused(passcode, R.string.login_failed, R.string.passcode_title);
        // A wrong code starts nothing; only the right one opens MainActivity.
        assertNull(nextStarted(passcode));
        type(passcode, "1234");

        MainActivity main = start(MainActivity.class, nextStarted(passcode));
        // Opened after a correct code, MainActivity does not finish itself, and the lock stays on.
        assertFalse(main.isFinishing());
        assertLock(main, true);

        passcode = start(PasscodeActivity.class, toPasscode);
        // In unlock mode cancel just finishes, and unlike registering it does not return to
        // MainActivity.
        tap(passcode, R.id.cancel_btn);
        assertTrue(passcode.isFinishing());
        assertNull(nextStarted(passcode));
        passcode = start(PasscodeActivity.class, toPasscode);
        passcode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key in unlock mode also finishes the passcode screen.
        assertTrue(passcode.isFinishing());
    }
}
