/*
 * Static helpers that send Google Analytics hits through the application's shared app tracker.
 * Each one resolves string resource IDs through the given activity and fetches the tracker from
 * AnalyticsApp, so the activity's application must be that class. It then sends an event, screen
 * view or app view hit and logs a debug line. All of them return silently when the activity is
 * null.
 */
package jp.co.veltator.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * アナリティクスのユーティリティクラス
 * <p/>
 * 基本的なヒットタイプ
 * スクリーンビュー(画面)
 * ページビュー(画面)
 * イベント(アクション)
 * ソーシャル(SNS)
 * ユーザー(ユーザー情報)
 * トランザクション(注文)
 */
public class AnalyticsUtil {

    /**
     * 状況を追跡したい場合、イベントトラッキングを使う。
     * ユーザーが何をしたのか。
     *
     * 受け付けるパラメータ
     * ラベル、カテゴリ、アクション、バリュー
     */
    public static void sendEventAnalytics(Activity activity, int category, int action, int label) {
        if (activity == null) return;
        // The tracker is the single cached APP_TRACKER instance, so any field set on it here is
        // seen by every other sender.
        Tracker tracker = ((AnalyticsApp) activity.getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(activity, category))
                        .setAction(getString(activity, action))
                        .setLabel(getString(activity, label))
                        .build()
        );
        // 最後にかならずnull
        tracker.setScreenName(null);
        LogUtil.d("sendEvent");
    }

    /**
     * 状況を追跡したい場合、イベントトラッキングを使う。
     * ユーザーが何をしたのか。
     *
     * 受け付けるパラメータ
     * ラベル、カテゴリ、アクション、バリュー
     */
    public static void sendEventAnalytics(Activity activity, int category, int action, String label) {
        if (activity == null) return;
        Tracker tracker = ((AnalyticsApp) activity.getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        // Same as the int-label version, except the label is passed as literal text, so it can
        // carry text built at runtime.
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(activity, category))
                        .setAction(getString(activity, action))
                        .setLabel(label)
                        .build()
        );
        // 最後にかならずnull
        tracker.setScreenName(null);
        LogUtil.d("sendEvent");
    }

    public static void sendEventAnalytics(Activity activity, int category, int action, int label,
                                          long value) {
        if (activity == null) return;
        Tracker tracker = ((AnalyticsApp) activity.getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        // Adds a numeric value to the event, for example a count of 5, alongside its category,
        // action and label.
        tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(activity, category))
                        .setAction(getString(activity, action))
                        .setLabel(getString(activity, label))
                        .setValue(value)
                        .build()
        );
        // 最後にかならずnull
        tracker.setScreenName(null);
        LogUtil.d("sendEvent");
    }

    public static void sendScreenAnalytics(Activity activity, int screenNameResId) {
        if (activity == null) return;
        Tracker tracker = ((AnalyticsApp) activity.getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        // Screen view hits take their screen name from the tracker, so the name is set before
        // sending and cleared afterwards.
        tracker.setScreenName(getString(activity, screenNameResId));
        // Turns on advertising ID collection for the shared tracker, which then also applies to
        // later hits sent through it.
        tracker.enableAdvertisingIdCollection(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // 最後にかならずnull
        tracker.setScreenName(null);
        LogUtil.d("sendScreen");
    }

    public static void sendView(Activity activity, int screenName) {
        if (activity == null) return;
        Tracker tracker = ((AnalyticsApp) activity.getApplication()).getTracker(
                AnalyticsApp.TrackerName.APP_TRACKER);
        // Unlike the other senders, this one leaves the screen name set on the shared tracker.
        // Later hits sent through it without their own name therefore carry this one.
        tracker.setScreenName(activity.getString(screenName));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        LogUtil.d("sendView");
    }

    /**
     *
     * Util
     */
    private AnalyticsUtil() {
        // do nothing
    }

    /**
     * Context.getString throws Resources.NotFoundException for an unknown ID.
     */
    private static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
