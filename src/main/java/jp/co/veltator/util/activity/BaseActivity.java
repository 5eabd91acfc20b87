/*
 * Base activity that reports screen views and events to the application's shared app tracker and
 * marks activity start and stop for Google Analytics. Subclasses set mScreenName, and optionally a
 * custom dimension, before calling the send methods. Those methods put the screen name on the
 * tracker, send the hit and then clear the name. The application must be AnalyticsApp for the
 * tracker casts to work.
 */
package jp.co.veltator.util.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.co.veltator.util.AnalyticsApp;

public class BaseActivity extends AppCompatActivity {

    protected String mScreenName;
    protected boolean mCustomDimentionFlag;
    protected int mCustomIndex;
    protected String mCustomName;

    /**
     * Index 0 means no dimension: sendScreenAnalytics attaches one only for a non-zero index and a
     * non-empty name.
     */
    protected void setCustomDimention(int index, String name) {
        mCustomIndex = index;
        mCustomName = name;
    }

    public void setScreenName(String screenName) {
        this.mScreenName = screenName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;

        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    protected void sendScreenAnalytics() {

        Tracker tracker = ((AnalyticsApp) getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        tracker.setScreenName(mScreenName);
        // Campaignやクリーンな結果をしたい場合に必要。
        tracker.enableAdvertisingIdCollection(true);
        // Short-circuits: with the default index 0 the name is never read, so a subclass that
        // never calls setCustomDimention still sends a plain screen view.
        if (mCustomIndex == 0 || mCustomName.length() == 0) {
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } else {
            tracker.send(
                    new HitBuilders.ScreenViewBuilder()
                            .setCustomDimension(mCustomIndex, mCustomName)
                            .build());
        }
        // 最後に必ずしなければいけない。
        tracker.setScreenName(null);
    }

    public void sendEventAnalytics(String category, String action, String label) {
        Tracker tracker = ((AnalyticsApp) getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        // Sets the screen name first so the event is tied to this activity's screen, then clears
        // it after sending.
        tracker.setScreenName(mScreenName);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        tracker.setScreenName(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 計測開始
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 計測停止
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
