/*
 * Covers app-wide jobs around MainActivity: the toolbar drawer toggle and its review entry, the
 * review prompt after adds, analytics hits and tracker caching, ad calls that get no ad in this
 * environment, screen transitions, and helpers for fading, the event bus, a one-button dialog and
 * the memo list adapter. Each test starts from launch() and checks results through Robolectric
 * shadows: started intents, pending transition ids, log entries, toasts and dialogs. Log checks
 * read the same "MujiNote" tag that LogUtil writes under.
 */
package jp.co.veltator.mujinote;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.veltator.mujinote.ads.AdManager;
import jp.co.veltator.mujinote.dialog.SimpleButtonDialog;
import jp.co.veltator.mujinote.listview.ItemsDTO;
import jp.co.veltator.mujinote.listview.ListAdapter;
import jp.co.veltator.util.AnalyticsApp;
import jp.co.veltator.util.AnalyticsApp.TrackerName;
import jp.co.veltator.util.AnalyticsUtil;
import jp.co.veltator.util.anim.AnimationUtil;
import jp.co.veltator.util.anim.IntentAnimation;
import jp.co.veltator.util.bus.BusHolder;

import static jp.co.veltator.mujinote.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer and review, analytics, ads on the stand-ins, helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Both the drawer's review entry and the prompt's positive answer must open this market: URI,
     * which carries the app's package id.
     */
    private static final Uri STORE_PAGE = Uri.parse("market://details?id=jp.co.veltator.mujinote");

    /**
     * Looks only at entries under the "MujiNote" tag and needs an exact message match; it returns
     * false when there are no entries at all.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MujiNote")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void toolbarToggleOpensAndClosesDrawerAndReviewEntryOpensStorePage() {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        // Keeps the last ImageButton child of the toolbar, taken as the navigation toggle; with
        // none, toggle stays null.
        View toggle = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toggle = toolbar.getChildAt(i);
            }
        }

        tap(toggle);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        tap(toggle);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The drawer is opened again first, so the review tap below is made from the open drawer
        // and must also close it.
        tap(toggle);
        tap(activity, R.id.review);
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getData());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With checkActivities on, the shadow application throws ActivityNotFoundException for
        // intents nothing resolves, so this second review tap must start nothing and still not
        // crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no app store here
        tap(activity, R.id.review);
        assertNull(nextStarted(activity));
    }

    @Test
    public void reviewPromptsYesOpensStorePageAndIsNotAskedAgain() {
        launch();
        // The "new_memo_added" extra marks a return from a successful add; the launch count it
        // feeds picks what follows.
        Intent added = new Intent().putExtra("new_memo_added", true);
        MainActivity activity = start(MainActivity.class, added);

        // The positive answer both opens the store page and stores "reviewed" as true.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, nextStarted(activity).getData());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("reviewed", false));

        // Because dialog() returns the latest dialog, unchanged identity after more adds shows
        // that the "reviewed" flag, not the count, keeps the prompt away.
        AlertDialog answered = dialog();
        start(MainActivity.class, added);
        start(MainActivity.class, added);
        start(MainActivity.class, added);          // count 4, as count 1 was
        assertSame(answered, dialog());
    }

    @Test
    public void screenViewsAndEventsGoThroughTheRealTrackersBuiltOnce() throws InterruptedException {
        analyticsDryRun();
        AnalyticsApp app = (AnalyticsApp) RuntimeEnvironment.getApplication();

        MainActivity activity = launch();
        // Each key=value pair is a hit parameter: t is the hit type and cd the screen name; for
        // events ec, ea, el and ev are category, action, label and value.
        assertHitSent("t=screenview", "cd=MainActivity", "tid=YOUR_GA_PROPERTY_ID");
        tap(activity, R.id.addButton);
        assertHitSent("t=event", "ec=Event", "ea=AddButton", "el=AddNew");

        // The resources resolve to names, analytics_edit_title to EditTitle, analytics_save_color
        // to SaveColor and app_name to MujiNote, and the long 7 becomes ev=7.
        AnalyticsUtil.sendEventAnalytics(activity, R.string.analytics_edit_title, R.string.analytics_save_color, R.string.app_name, 7L);
        assertHitSent("t=event", "ec=EditTitle", "ea=SaveColor", "el=MujiNote", "ev=7");
        // The three-argument overload sends no value, so no ev pair is expected.
        AnalyticsUtil.sendEventAnalytics(activity, R.string.analytics_category_drawer, R.string.analytics_action_setting_passcode, R.string.analytics_label_newpass);
        assertHitSent("t=event", "ec=Drawer", "ea=SettingPasscode", "el=NewPasscode");
        AnalyticsUtil.sendScreenAnalytics(activity, R.string.analytics_category_drawer);
        assertHitSent("t=screenview", "cd=Drawer");
        AnalyticsUtil.sendView(activity, R.string.analytics_edit_title);
        assertHitSent("t=screenview", "cd=EditTitle");

        // getTracker builds each TrackerName once and then returns the cached instance, so each
        // name gives one tracker with its own "&tid".
        assertSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.APP_TRACKER));
        assertEquals("YOUR_GA_GLOBAL_TRACKING_ID", app.getTracker(TrackerName.GLOBAL_TRACKER).get("&tid"));
        assertEquals("YOUR_GA_ECOMMERCE_TRACKING_ID", app.getTracker(TrackerName.ECOMMERCE_TRACKER).get("&tid"));
        assertSame(app.getTracker(TrackerName.ECOMMERCE_TRACKER), app.getTracker(TrackerName.ECOMMERCE_TRACKER));
        assertNotSame(app.getTracker(TrackerName.GLOBAL_TRACKER), app.getTracker(TrackerName.ECOMMERCE_TRACKER));
    }

    @Test
    public void adCallsRunOnTheStandInsAndReportNoAd() {
        MainActivity activity = launch();
        AdManager ads = new AdManager();
        // init is called on this AdManager before any show call.
        ads.init(activity);

        View nativeAd = new LinearLayout(activity);
        // When no native ad arrives, the ad view given in is set to GONE.
        ads.showNendNativeAd(nativeAd);
        assertEquals(View.GONE, nativeAd.getVisibility());

        RelativeLayout icons = new RelativeLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(icons);
        ads.showIconAd(icons);
        // Lets the posted load-failure callback run before the child and the log are checked.
        idle();
        // The icon ad adds exactly one child view and hides it once loading fails.
        assertEquals(1, icons.getChildCount());
        assertEquals(View.GONE, icons.getChildAt(0).getVisibility());
        assertTrue(logged("Nend FailedToReceiveAd"));

        ads.showNendInterstitial(activity);
        assertTrue(logged("Nend Interstitial: Failed"));

        // The text pop ad call ends by finishing the activity.
        ads.showTextPopAd(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentAnimationStartsAndFinishesWithEachTransition() {
        // Each row holds a transition constant, the enter animation id and the exit animation id;
        // NO_ANIMATION expects 0 for both.
        int[][] transitions = {
                {IntentAnimation.NO_ANIMATION, 0, 0},
                {IntentAnimation.ANIMATION_FADE, R.anim.fade_in, R.anim.fade_out},
                {IntentAnimation.ANIMATION_FADE_SLOW, R.anim.fade_in_slow, R.anim.fade_out_slow},
                {IntentAnimation.ANIMATION_SLIDE_IN_LEFT, R.anim.in_left, R.anim.small_out},
                {IntentAnimation.ANIMATION_SLIDE_OUT_LEFT, R.anim.expand_in, R.anim.out_left},
                {IntentAnimation.ANIMATION_SLIDE_IN_RIGHT, R.anim.in_right, R.anim.small_out},
                {IntentAnimation.ANIMATION_SLIDE_OUT_RIGHT, R.anim.expand_in, R.anim.out_right},
                {IntentAnimation.ANIMATION_SLIDE_IN_TOP, R.anim.in_top, R.anim.small_out},
                {IntentAnimation.ANIMATION_SLIDE_OUT_TOP, R.anim.expand_in, R.anim.out_top},
        };
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        IntentAnimation animation = new IntentAnimation(activity);
        for (int[] transition : transitions) {
            // Every class-based start goes through startActivityForResult with RESULTCODE as its
            // request code.
            animation.startIntent(activity, EditMemoActivity.class, transition[0]);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(EditMemoActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(IntentAnimation.RESULTCODE, started.requestCode);
            assertEquals(transition[1], shadow.getPendingTransitionEnterAnimationResourceId());
            assertEquals(transition[2], shadow.getPendingTransitionExitAnimationResourceId());
        }

        // The Intent overload with ANIMATION_DEFAULT sets out_top as the exit animation; its enter
        // id is not checked.
        animation.startIntent(new Intent(activity, EditTitleActivity.class), IntentAnimation.ANIMATION_DEFAULT);
        assertEquals(EditTitleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(R.anim.out_top, shadow.getPendingTransitionExitAnimationResourceId());

        // finishActivity finishes the activity the IntentAnimation was built with and applies the
        // slide-out-right exit.
        animation.finishActivity(IntentAnimation.ANIMATION_SLIDE_OUT_RIGHT);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.out_right, shadow.getPendingTransitionExitAnimationResourceId());
    }

    public static class Subscriber {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            received.add(event);
        }
    }

    @Test
    public void helpersFadeShareOneBusShowOkDialogAndListBodies() {
        MainActivity activity = launch();
        View view = new View(activity);
        AnimationUtil animations = new AnimationUtil();
        // The fade runs 300 ms, and idle() runs it to its end, so alpha reaches 1.
        animations.animateFadeIn(view, 300);
        idle();
        assertEquals(1f, view.getAlpha(), 0f);
        animations.animateFadeOut(view, 300, View.GONE);
        // The target visibility is applied only when the fade-out ends, so the view stays VISIBLE
        // until idle() completes it.
        assertEquals(View.VISIBLE, view.getVisibility());
        idle();
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(View.GONE, view.getVisibility());

        Subscriber subscriber = new Subscriber();
        BusHolder.get().register(subscriber);
        // Posting straight on sBus reaches a subscriber registered through get(), showing both
        // refer to one static bus.
        BusHolder.sBus.post("posted");
        assertSame(BusHolder.sBus, BusHolder.get());
        assertEquals(Arrays.asList("posted"), subscriber.received);
        // Unregistering keeps the subscriber off the shared static bus in later tests.
        BusHolder.get().unregister(subscriber);

        // idle() lets the dialog fragment's show transaction commit before the dialog is read.
        SimpleButtonDialog.newInstance("題名", "本文").show(activity.getSupportFragmentManager(), "simple");
        idle();
        AlertDialog simple = dialog();
        assertEquals("題名", shadowOf(simple).getTitle());
        assertEquals("本文", shadowOf(simple).getMessage());
        press(simple, AlertDialog.BUTTON_POSITIVE);
        assertFalse(simple.isShowing());

        ItemsDTO item = new ItemsDTO();
        item.setBody("plain row");
        ListAdapter adapter = new ListAdapter(activity, R.layout.custom_list_item, Arrays.asList(item));
        // With a null convertView the adapter inflates custom_list_item and writes the item's body
        // into memoTextView.
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("plain row", ((TextView) row.findViewById(R.id.memoTextView)).getText().toString());
        // A row handed back as convertView is reused as it is, whatever the parent.
        assertSame(row, adapter.getView(0, row, new FrameLayout(activity)));
    }
}
