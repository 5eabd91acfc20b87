package jp.co.veltator.mujinote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the screens as a person does: start, tap, let the clock run. */
final class Screens {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        frames(activity.getWindow().getDecorView());
        return activity;
    }

    static MainActivity launch() {
        return start(MainActivity.class, new Intent());
    }

    /** Runs what is due on the main thread, with time enough for animations and posted delays. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void tap(View view) {
        view.performClick();
        idle();
        frames(view.getRootView());
    }

    /** Draws the window frame by frame, as a device does, so that scrolls and slides run to their end. */
    static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        tap(dialog.getButton(button));
    }

    /** The page of one tab. */
    static View page(MainActivity activity, int tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("fragment_position") == tab) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for tab " + tab);
    }

    static ListView list(MainActivity activity, int tab) {
        return (ListView) page(activity, tab).findViewById(R.id.custom_listView);
    }

    /** Grants the manifest's network permissions, as a device does at install, and keeps hits from leaving. */
    static void analyticsDryRun() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /** Waits for Google Analytics' worker to log, in dry run, a hit holding every part. */
    static void assertHitSent(String... parts) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.startsWith("Dry run enabled. Would have sent hit") && containsAll(item.msg, parts)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("no hit with " + Arrays.toString(parts));
    }

    private static boolean containsAll(String text, String... parts) {
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    private Screens() {
    }
}
