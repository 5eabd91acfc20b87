/*
 * Keeps one shared full-screen ad fragment whose view is a transparent WebView filling the
 * activity's content area, and drives it through static calls: addFragment attaches it hidden,
 * show reveals it, hide hides it and clears its view's key and focus listeners, and removeFragment
 * detaches it. The static self field holds the current instance; getInstance, addFragment,
 * onCreateView and onResume set it, and onDestroyView and removeInstance clear it. The static
 * closeFlg goes false after an add or show commit and true after onStop or any failed transaction,
 * so the next onResume closes the ad and runs the conversion checks. Every fragment transaction
 * runs on the UI thread through runOnUiThread.
 */
package com.jalrenor.goodad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/*
 * フルスクリーン広告用Fragment
 */
public class FMCommonAdFragment extends Fragment {

	/**
	 * Built in onCreateView and returned as the fragment's view; addFragment makes it visible
	 * again when it reuses an existing fragment.
	 */
	WebView webView = null;

	/**
	 * Shared instance handed out by getInstance; null here is what makes getInstance(activity,
	 * false) return null.
	 */
	private static FMCommonAdFragment self;
	static String adURL;
	static final String BLANK_PAGE = "about:blank";
	private static final String TAG_PREFIX = "goodAdFMCommonAdFragment";
	/**
	 * Starts true, so an onResume that runs before any add or show has committed still calls
	 * FMCommonAd.closeAd and the conversion checks.
	 */
	static boolean closeFlg = true;
	
	public static boolean isCloseFlg(){
		return closeFlg;
	}

	/**
	 * インスタンスを取得します。
	 * 
	 * @param activity
	 * @param autoAdded
	 *            インスタンスがなかった場合に新規作成する場合はtrue。作成しない場合はfalse
	 * @return FMCommonAdFragmentのインスタンス。<br>
	 *         autoAddedがtrueの場合は必ず取得できます。falseでnullが返ってきた場合は未作成です。
	 */
	static FMCommonAdFragment getInstance(final Activity activity,
			boolean autoAdded) {

		// With autoAdded false and no instance, nothing is created; hide depends on this so it
		// never builds a fragment just to hide it.
		if (!autoAdded && self == null) {
			return null;
		}

		// A newly created instance belongs to no activity until a transaction in addFragment or
		// show adds it.
		if (self == null) {
			// 新規作成
			self = new FMCommonAdFragment();
			Util.log("FMCommonAdFragmentの生成", LogType.FRAGMENT);
		} else {
			// 既存のものを使いまわす
			Util.log("FMCommonAdFragment、Fragmentを使いまわす", LogType.FRAGMENT);
		}

		return self;

	}

	static FMCommonAdFragment getInstance(final Activity activity) {
		return getInstance(activity, true);
	}

	/**
	 * One tag per activity, for example TAG_PREFIX followed by 12345 for an activity whose
	 * hashCode is 12345, so each activity's fragment manager finds only its own fragment; a null
	 * activity yields an empty tag.
	 */
	static String getFragmentTag(Activity activity) {
		if (activity == null) {
			Util.log("activityがnullです。", LogType.ERROR);
			return "";
		}
		return TAG_PREFIX + activity.hashCode();
	}

	/**
	 * fullscreen広告用のWebviewを生成してcontent
	 * viewに追加します。表示は後にshow()を呼び出して行います。
	 */
	static void addFragment(final Activity activity) {

		if (activity == null) {
			Util.log("activityがnullです。", LogType.ERROR);
			return;
		}
		final String tag = getFragmentTag(activity);
		final FragmentManager fm = activity.getFragmentManager();
		// Looking up by tag first means a fragment already registered under this tag becomes self,
		// instead of a second one being added on top.
		FMCommonAdFragment tmpFragment = (FMCommonAdFragment) fm
				.findFragmentByTag(tag);
		Util.log("addFragmentの実行:" + (tmpFragment == null), LogType.FRAGMENT);
		if (tmpFragment != null) {
			// 既存のFragmentを再利用する
			self = tmpFragment;
			Util.log("fragment.isAdded = " + tmpFragment.isAdded(),
					LogType.FRAGMENT);
			// The view is null until onCreateView has run for this fragment.
			if (self.webView != null) {
				self.webView.setVisibility(View.VISIBLE);
			}
		} else {
			// 新規Fragmentを生成して使用する
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.log("FMCommonAdFragmentのcontentへの追加:Start.", LogType.DEBUG);
					try {
						FragmentTransaction trans = fm
								.beginTransaction();
						FMCommonAdFragment fragment = FMCommonAdFragment
								.getInstance(activity);
						// Adding only when not yet added keeps a single copy in the content view;
						// the hide below leaves it invisible until show is called.
						if (!fragment.isAdded()) {
							trans.add(android.R.id.content, fragment, tag);
						}
						// Fragmentを非表示にする
						trans.hide(fragment);
						trans.commit();
						// Set after commit, so a failure in executePendingTransactions still falls
						// into the catch and sets the flag back to true.
						closeFlg = false;
						// Runs the commit at once, so isAdded and the lifecycle callbacks are
						// already up to date for the next static call.
						fm.executePendingTransactions();
					} catch (Exception e) {
						// アプリの異常終了を回避する対応
						closeFlg = true;
						Util.log("Fragment処理中(addFragment)に問題発生.Fragment処理回避.Exception#getMessage="
								+ e.getMessage(), LogType.WARN);
					}
					Util.log("FMCommonAdFragmentの追加:End.", LogType.DEBUG);
				}
			});
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		Util.log("onAttach", LogType.FRAGMENT);
		super.onAttach(activity);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Util.log("onCreate", LogType.FRAGMENT);
		super.onCreate(savedInstanceState);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Util.log("onActivityCreated", LogType.FRAGMENT);
		super.onActivityCreated(savedInstanceState);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		Util.log("onStart", LogType.FRAGMENT);
		super.onStart();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Self is null after onDestroyView or removeInstance; the resumed instance becomes the
		// shared one again.
		if (self == null) {
			Util.log("Fragmentの付け直しを行いました。", LogType.FRAGMENT);
			self = this;
		}
		Util.log("onResume", LogType.FRAGMENT);
		// アプリがバックグランド化したかを判断し、フルスクリーン広告を閉じる。
		if (closeFlg) {
			// Reached when onStop ran since the last add or show, when a transaction failed, or
			// when none has committed yet.
			Util.log("広告がバックグランドに回っていたため、広告を閉じます。", LogType.INFO);
			FMCommonAd.closeAd(getActivity());
			Conversion.checkConversionOnResume(getActivity());
			Conversion.checkConversionPeriodically(getActivity());
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		Util.log("onPause", LogType.FRAGMENT);
		super.onPause();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		Util.log("onStop", LogType.FRAGMENT);
		super.onStop();
		// バックグラウンド化を記録し、次のonResumeで広告を閉じる。
		closeFlg = true;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		Util.log("onDestroyView", LogType.FRAGMENT);
		super.onDestroyView();
		// Clearing self when the view goes away makes the next getInstance build a fresh fragment,
		// unless onCreateView or onResume sets it again first.
		self = null;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Util.log("onDestroy", LogType.FRAGMENT);
		super.onDestroy();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		Util.log("onDetach", LogType.FRAGMENT);
		super.onDetach();
		Interstitial.checkResultActivity(getActivity());
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Util.log("onCreateView", LogType.FRAGMENT);
		final Activity activity = getActivity();
		// The instance whose view the framework creates becomes the shared one, and a new WebView
		// is built on every view creation.
		self = this;
		self.webView = createWebView(activity);
		self.webView.bringToFront();
		return self.webView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	static WebView createWebView(final Activity activity) {
		WebView webView = new WebView(activity);
		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Greater than JELLY_BEAN means API 17 or later, the first level where
		// setMediaPlaybackRequiresUserGesture exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// 動画再生に対してユーザ操作をデフォルトで要求しない
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// No-cache mode together with clearCache below makes every page load come from the
		// network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.clearCache(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
		webView.setPadding(0, 0, 0, 0);

		// JSのalertを横取りして内部処理に使う
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// alertのメッセージをDFPのUUIDとして保存する
				Metadata.setDfpUuid(activity, message);
				// Confirming the result lets the page's script carry on, and returning true tells
				// the WebView not to show its own dialog.
				result.confirm();
				return true;
			}
		});

		webView.setWebViewClient(new InterstitialWebViewClient());

		return webView;
	}

	/**
	 * Fragmentの表示
	 * 
	 * @param activity
	 */
	static void show(final Activity activity) {
		if (activity == null) {
			Util.log("activityがnullです。", LogType.ERROR);
			return;
		}
		// This overload creates an instance when none exists, so fragment is never null inside the
		// runnable.
		final FMCommonAdFragment fragment = getInstance(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.log("FMCommonAdFragmentのcontentへの追加:Start.", LogType.DEBUG);
				try {
					FragmentManager fm = activity.getFragmentManager();
					FragmentTransaction trans = fm.beginTransaction();
					Util.log("getInstanceがnullかどうか" + (fragment == null),
							LogType.FRAGMENT);
					// A fragment from getInstance may not be in this activity yet, so it is added
					// under the activity's tag before being shown.
					if (!fragment.isAdded()) {
						Util.log(
								"FragmentのID：" + android.R.id.content
										+ " hascode=" + activity.hashCode(),
								LogType.FRAGMENT);
						trans.add(android.R.id.content, fragment,
								getFragmentTag(activity));
					}
					Util.log("Fragment表示", LogType.FRAGMENT);
					trans.show(fragment);
					trans.commit();
					// Cleared only after a show has committed; onStop sets it back to true when
					// the app goes to the background.
					closeFlg = false;
					fm.executePendingTransactions();
				} catch (Exception e) {
					// アプリの異常終了を回避する対応
					closeFlg = true;
					Util.log(
							"Fragment処理中(show)に問題発生.Fragment処理回避.Exception#getMessage="
									+ e.getMessage(), LogType.WARN);
				}
				Util.log("FMCommonAdFragmentの追加:End.", LogType.DEBUG);
			}
		});
	}

	/**
	 * Fragmentの非表示
	 * 
	 * @param activity
	 */
	static void hide(final Activity activity) {
		Util.log("広告の非表示：Start.", LogType.DEBUG);
		if (activity == null) {
			Util.log("activityがnullです。", LogType.ERROR);
			return;
		}
		// Passing false returns null when there is no instance, and the runnable then does
		// nothing.
		final FMCommonAdFragment fragment = getInstance(activity, false);

		// 画面回転固定の解除
		Interstitial.controlOrientationFix(activity, false);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fragment not attached to any activity has no fragment manager to hide it in,
				// so the call is skipped.
				if (fragment == null || fragment.getActivity() == null) {
					return;
				}
				FragmentManager fm = activity.getFragmentManager();
				if (fm != null) {
					try {
						FragmentTransaction trans = fm.beginTransaction();
						Util.log("Fragment非表示", LogType.FRAGMENT);
						trans.hide(fragment);
						trans.commit();
						// The key and focus listeners are removed from the ad view once the hide
						// has been committed.
						View focusView = fragment.getView();
						focusView.setOnKeyListener(null);
						focusView.setOnFocusChangeListener(null);
						fm.executePendingTransactions();
					} catch (Exception e) {
						// アプリの異常終了を回避する対応
						closeFlg = true;
						Util.log(
								"Fragment処理中(hide)に問題発生.Fragment処理回避.Exception#getMessage="
										+ e.getMessage(), LogType.WARN);
					}
				}
			}
		});
	}

	/**
	 * fullscreen広告用のFragmentをcontent
	 * viewから削除します。非表示にする場合はhide()を呼び出します。
	 */
	static void removeFragment(final Activity activity) {

		if (activity == null) {
			Util.log("activityがnullです。", LogType.ERROR);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.log("FMCommonAdFragmentの削除:Start.", LogType.DEBUG);
				try {
					FragmentManager fm = activity.getFragmentManager();
					// If no instance exists, getInstance creates one that is not added, so the
					// early return below is taken and its End log is skipped.
					FMCommonAdFragment fragment = getInstance(activity);
					if (!fragment.isAdded()) {
						Util.log("広告表示枠がaddされていないため、対象のremoveを中断しました。",
								LogType.WARN);
						return;
					}
					FragmentTransaction trans = fm.beginTransaction();
					// Removing an added fragment destroys its view, and onDestroyView clears self
					// before executePendingTransactions returns.
					trans.remove(fragment);
					trans.commit();
					fm.executePendingTransactions();
				} catch (Exception e) {
					// アプリの異常終了を回避する対応
					closeFlg = true;
					Util.log("Fragment処理中に問題発生(removeFragment).Fragment処理回避.Exception#getMessage="
							+ e.getMessage(), LogType.WARN);
				}
				Util.log("FMCommonAdFragmentの削除:End.", LogType.DEBUG);
			}
		});
	}

	/**
	 * FMCommonAdFragmentのインスタンスを削除します。<br>
	 * 本メソッドは、広告モジュールの外から呼び出し禁止です。
	 */
	static void removeInstance() {
		// Only drops the static reference; a fragment already in a fragment manager stays there.
		self = null;
	}
}
