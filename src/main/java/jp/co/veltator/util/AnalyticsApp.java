/*
 * Application class that hands out Google Analytics trackers. Each tracker is built lazily on
 * first request and cached per tracker kind, so every later call for that kind returns the same
 * object.
 */
package jp.co.veltator.util;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import jp.co.veltator.mujinote.R;

/**
 * 全体設定のクラス
 */
public class AnalyticsApp extends MultiDexApplication {

    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
    public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that two threads asking for a new kind at once cannot each create and store
     * a different tracker.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);

            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
