/*
 * Shows the app's main memo screen: a ViewPager of pages under a custom, horizontally scrolling
 * tab strip, with a colored indicator, a floating add button and a navigation drawer for title
 * editing, reviews and passcode settings. On creation it first reads the passcode preferences.
 * Unless the intent carries is_succeeded, an enabled passcode sends the user to PasscodeActivity
 * and this activity finishes. Otherwise it counts the launch, may show an update dialog, an ad or
 * a review prompt, and builds the UI. Tabs are built in a posted Runnable because their widths
 * come from the measured root width. PageChangeListener then keeps the indicator's position,
 * width, height and color, and the add button and date label colors, in step with page scrolling,
 * using per-tab colors from mColorList.
 */
package jp.co.veltator.mujinote;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.veltator.mujinote.manager.ColorThemeManager;
import jp.co.veltator.mujinote.manager.PasscodeManager;
import jp.co.veltator.mujinote.viewpager.ViewPagerAdapter;
import jp.co.veltator.util.activity.BaseActivity;
import jp.co.veltator.util.anim.IntentAnimation;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default shared preferences, assigned in onCreate; the keys used here are passcode,
     * passcode_on, launch_count and reviewed.
     */
    public static SharedPreferences mSharedPref;
    private PasscodeManager mPasscodeManager;
    private FloatingActionButton mAddButton;
    private ImageView mPasscodeBtn;
    private TextView mPasscodeToggle;
    public ViewPager mPager;
    public ViewPagerAdapter mPagerAdapter;
    private ViewGroup mTrack;
    private TextView mTabTextView;
    private TextView logoView;

    /**
     * Indicator offset in pixels, computed as INDICATOR_OFFSET dp times screen density, e.g. 48 *
     * 3.0 = 144 px; it is subtracted from the indicator's left edge when scrolling the tab strip,
     * so some space stays to the left of the selected tab.
     */
    private int mIndicatorOffset;
    private HorizontalScrollView mTrackScroller;
    private View mIndicator;
    private static final int INDICATOR_OFFSET = 48;

    /**
     * Number of tabs sharing the screen width, and also the number of colors loaded into
     * mColorList; the adapter must not report more pages than this, or mColorList.get throws while
     * tabs are built.
     */
    private int TAB_SIZE = 4;
    /**
     * Tab colors indexed by page position, filled once in onCreate from ColorThemeManager.
     */
    private ArrayList<Integer> mColorList = new ArrayList<>();

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        TextView log = (TextView)findViewById(R.id.logo);
        Date d = new Date();

        // Formats today's month and day for the logo TextView.
        SimpleDateFormat df = new SimpleDateFormat("MM'月'dd'日'");
        log.setText(df.format(d.getTime()));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_white)));
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mPasscodeBtn = (ImageView) findViewById(R.id.passcode_btn);
        mPasscodeBtn.setOnClickListener(this);

        setScreenName("MainActivity");
        sendScreenAnalytics();

        mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mPasscodeManager = new PasscodeManager(this);
        Intent activityIntent = getIntent();
        boolean isSucceeded = activityIntent.getBooleanExtra("is_succeeded", false);
        // A passcode counts as set only when the stored string is non-empty; a missing key
        // defaults to empty.
        boolean isPasscodeSet = !mSharedPref.getString("passcode", "").equals("");
        boolean isPasscodeOn = mSharedPref.getBoolean("passcode_on", false);

        // The lock check runs before anything else. When a passcode is set and enabled and this
        // intent lacks is_succeeded, PasscodeActivity replaces this activity and the rest of
        // onCreate is skipped, so such launches never increment launch_count.
        if(!isSucceeded && isPasscodeSet && isPasscodeOn) {
            IntentAnimation intentAnimation = new IntentAnimation(this);
            activityIntent = new Intent(this, PasscodeActivity.class);
            intentAnimation.startIntent(activityIntent, IntentAnimation.NO_ANIMATION);
            finish();
            return;
        }

        // count holds the value before this launch, so the first counted launch sees 0.
        int count = mSharedPref.getInt("launch_count", 0);
        mSharedPref.edit().putInt("launch_count", count + 1).apply();

        // Only on the first counted launch, and only when the passcode check was passed or no
        // passcode exists, offer to jump to EditTitleActivity.
        if((isSucceeded || !isPasscodeSet) && count == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.update_dialog_title))
                    .setMessage(getString(R.string.update_dialog_msg))
                    .setPositiveButton(getString(R.string.update_dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentAnimation intentAnimation = new IntentAnimation(MainActivity.this);
                            Intent intent = new Intent(MainActivity.this, EditTitleActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intentAnimation.startIntent(intent, IntentAnimation.ANIMATION_SLIDE_IN_RIGHT);
                        }
                    })
                    .setNegativeButton(getString(R.string.update_dialog_negative), null)
                    .show();
        }

        // After a new memo, rotate between an interstitial ad and a review prompt
        if(activityIntent.getBooleanExtra("new_memo_added", false)) {
            // Example: count 3 gives 0 and shows the ad; count 4 gives 1 and asks for a review
            // unless reviewed is already true; count 5 gives 2 and shows nothing.
            int adModNum = (count %3);
            if(adModNum == 0) {
                final String IMOBILE_SPOT_ID = "YOUR_IMOBILE_SPOT_ID";
                ImobileSdkAd.showAd(this, IMOBILE_SPOT_ID, new ImobileSdkAdListener() {});
            }
            else if(adModNum == 1 && !mSharedPref.getBoolean("reviewed", false)) {
                popReviewDialog();
            }
        }

        // One color per tab slot, for positions 0 to TAB_SIZE - 1.
        ColorThemeManager colorThemeManager = new ColorThemeManager();
        for (int i = 0; i < TAB_SIZE; i++) {
            mColorList.add(colorThemeManager.getTabColor(i));
        }

        mDrawerLayout = (DrawerLayout) findViewById( R.id.drawer_layout );
        // The toggle supplies the drawer icon in the action bar and receives open and close events
        // through setDrawerListener.
        mDrawerToggle = new ActionBarDrawerToggle( this, mDrawerLayout, R.string.app_name, R.string.app_name );
        mDrawerToggle.setDrawerIndicatorEnabled( true );
        mDrawerLayout.setDrawerListener( mDrawerToggle );

        FrameLayout editTitle = (FrameLayout)findViewById(R.id.edit_title);
        FrameLayout review = (FrameLayout)findViewById(R.id.review);
        View settingPasscode = findViewById(R.id.setting_passcode);

        editTitle.setOnClickListener(this);
        review.setOnClickListener(this);
        settingPasscode.setOnClickListener(this);

        mPasscodeToggle = (TextView)findViewById(R.id.toggleText_passcode);
        // The lock icon and the ON/OFF label mirror the passcode_on preference read above.
        if (isPasscodeOn) {
            mPasscodeBtn.setImageResource(R.drawable.passcode_locked);
            mPasscodeToggle.setText("ON");
        } else {
            mPasscodeBtn.setImageResource(R.drawable.passcode_unlocked);
            mPasscodeToggle.setText("OFF");
        }

        // A registered extra turns the passcode on right after registration, updating the same
        // icon and label.
        if (activityIntent.getBooleanExtra("registered", false)) {
            mPasscodeManager.passcodeOn(mPasscodeBtn, mPasscodeToggle);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mIndicatorOffset = (int) (dm.density * INDICATOR_OFFSET);

        mTrackScroller = (HorizontalScrollView) findViewById(R.id.track_scroller);
        mTrack = (ViewGroup) findViewById(R.id.track);
        mIndicator = findViewById(R.id.indicator);
        mPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);

        final LinearLayout mainView = (LinearLayout) findViewById(R.id.mainLinearLayout);
        // Deferred with post so that mainView has been measured; before the first layout pass
        // getMeasuredWidth returns 0, and every tab would get a negative width.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);

                for (int i = 0; i < mPagerAdapter.getCount(); i++) {

                    RelativeLayout tabView = (RelativeLayout) layoutInflater.inflate(R.layout.tab_item, mTrack, false);

                    mTabTextView = (TextView) tabView.findViewById(R.id.tab_tv);
                    mTabTextView.setText(mPagerAdapter.getPageTitle(i));

                    // Each tab gets the root width divided by TAB_SIZE, minus 2 px, e.g. 1080 / 4
                    // - 2 = 268 px.
                    tabView.getLayoutParams().width = mainView.getMeasuredWidth() / TAB_SIZE - 2;
                    final View tabColor = tabView.findViewById(R.id.tab_color);
                    tabColor.setBackgroundColor(mColorList.get(i));

                    final int position = i;
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPager.setCurrentItem(position);
                        }
                    });
                    mTrack.addView(tabView);
                }

                // Highlights the tab of the page the pager currently shows, before any scroll
                // callback is registered.
                View selectedTab = mTrack.getChildAt(mPager.getCurrentItem());
                switchTabColor(selectedTab, R.color.selected_tab_bg);

                // The indicator starts at a full quarter width; updateIndicatorPosition later
                // replaces this with the tab's actual width.
                mIndicator.getLayoutParams().width = mainView.getMeasuredWidth() / TAB_SIZE;
                // The listener is attached before setCurrentItem, so it sees the jump to
                // fragment_position and moves the indicator and colors with it.
                mPager.addOnPageChangeListener(new PageChangeListener());

                int frag_position = getIntent().getIntExtra("fragment_position", 0);
                mPager.setCurrentItem(frag_position);
            }
        });

        mAddButton = (FloatingActionButton) findViewById(R.id.addButton);
        // These colors use the pager's current item at this point; PageChangeListener recolors
        // them once scrolling callbacks arrive.
        mAddButton.setBackgroundTintList(ColorStateList.valueOf(mColorList.get(mPager.getCurrentItem())));
        mAddButton.setOnClickListener(this);

        logoView = (TextView) findViewById(R.id.logo);
        logoView.setTextColor(mColorList.get(mPager.getCurrentItem()));

        mIndicator.setBackgroundColor(mColorList.get(mPager.getCurrentItem()));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes the home/up button to open or close the drawer; other items
        // fall through to the superclass.
        return mDrawerToggle.onOptionsItemSelected( item )|| super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate( savedInstanceState );
        // Syncs the toggle icon with the drawer's open or closed state once restoration is done.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle needs configuration changes to keep its icon correct.
        mDrawerToggle.onConfigurationChanged( newConfig );
    }

    @Override
    public void onClick(View v) {
        // Every click closes the drawer first, including clicks from drawer items that start
        // another activity.
        mDrawerLayout.closeDrawers();

        IntentAnimation intentAnimation = new IntentAnimation(this);
        Intent intent;

        switch (v.getId()) {
            case R.id.addButton:
                sendEventAnalytics("Event", "AddButton", "AddNew");

                // The new memo is tied to the current page: its title and position travel as
                // extras to EditMemoActivity.
                int item_number = mPager.getCurrentItem();
                intent = new Intent(this, EditMemoActivity.class);
                intent.putExtra("is_new_memo", true);
                intent.putExtra("tab_title", mPagerAdapter.getPageTitle(item_number));

                if(mPager != null) {
                    intent.putExtra("fragment_position", item_number);
                }

                intentAnimation.startIntent(intent, IntentAnimation.ANIMATION_SLIDE_IN_TOP);
                break;

            case R.id.edit_title:
                intent = new Intent(this, EditTitleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intentAnimation.startIntent(intent, IntentAnimation.ANIMATION_SLIDE_IN_RIGHT);
                break;

            case R.id.passcode_btn:
                // With no saved passcode, the lock button starts registration. Otherwise it
                // toggles passcode_on through PasscodeManager, which also receives the icon and
                // label.
                if (mPasscodeManager.getSavedPasscode().equals("")) {
                    registerPasscode();
                } else {
                    if (!mSharedPref.getBoolean("passcode_on", false)) {
                        mPasscodeManager.passcodeOn(mPasscodeBtn, mPasscodeToggle);
                    } else {
                        mPasscodeManager.passcodeOff(mPasscodeBtn, mPasscodeToggle);
                    }
                }
                break;

            case R.id.review:
                sendReview();
                break;

            case R.id.setting_passcode:
                registerPasscode();
                break;
        }
    }

    /**
     * Opens PasscodeActivity in registration mode. The analytics label tells a first passcode from
     * a change by whether one is saved at the time of the call.
     */
    private void registerPasscode() {
        Intent intent = new Intent(this, PasscodeActivity.class);
        intent.putExtra("is_register", true);
        startActivity(intent);
        if (mPasscodeManager.getSavedPasscode().equals("")) {
            sendEventAnalytics(getString(R.string.analytics_category_drawer), getString(R.string.analytics_action_setting_passcode), getString(R.string.analytics_label_newpass));
        } else {
            sendEventAnalytics(getString(R.string.analytics_category_drawer), getString(R.string.analytics_action_setting_passcode), getString(R.string.analytics_label_changepass));
        }
    }

    /**
     * Only the positive answer sets reviewed, which stops the review branch in onCreate from
     * firing again; the negative button just dismisses the dialog.
     */
    private void popReviewDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.review_dialog_title))
                .setMessage(getString(R.string.app_name) + getString(R.string.review_dialog_msg))
                .setPositiveButton(getString(R.string.review_dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendReview();
                        mSharedPref.edit().putBoolean("reviewed", true).apply();
                    }
                })
                .setNegativeButton(getString(R.string.review_dialog_negative), null)
                .show();
    }

    public void sendReview() {
        // The market: URI targets the store page for this app's package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app store on this device handles the store page
        }
    }

    /**
     * Colors the tab_bg child of a tab view with a color resource.
     */
    public void switchTabColor(View v, int resId){
        v.findViewById(R.id.tab_bg).setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * Blends each channel linearly from startColor at f = 0 to endColor at f = 1, and drops alpha
     * because Color.rgb returns an opaque color. Example: at f = 0.5, red channels 200 and 100
     * give 150.
     */
    public int getGradatedColor(float f, int startColor, int endColor) {
        int startRed   = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue  = Color.blue(startColor);
        int endRed     = Color.red(endColor);
        int endGreen   = Color.green(endColor);
        int endBlue    = Color.blue(endColor);

        int newRed = (int)(startRed + (endRed - startRed) * f);
        int newGreen = (int)(startGreen + (endGreen - startGreen) * f);
        int newBlue = (int)(startBlue + (endBlue - startBlue) * f);

        return Color.rgb(newRed, newGreen, newBlue);
    }

    /**
     * Drives the tab strip from pager scrolling; mScrollingState keeps the last scroll state, so
     * onPageSelected can tell a selection while idle from one made mid-swipe.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int mScrollingState;

        public PageChangeListener() {
            mScrollingState = ViewPager.SCROLL_STATE_IDLE;
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or while settling, onPageScrolled already moves the indicator, so a
            // selection repositions it only when the pager is idle.
            if (mScrollingState == ViewPager.SCROLL_STATE_IDLE) {
                updateIndicatorPosition(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollingState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            updateIndicatorPosition(position, positionOffset);
        }

        private void updateIndicatorPosition(int position, float positionOffset) {
            View currentTab = mTrack.getChildAt(position);

            // On the last tab there is no next tab, so the indicator keeps the current tab's
            // width.
            View nextTab = (position == mTrack.getChildCount() - 1) ? null : mTrack.getChildAt(position + 1);

            int currentLeft = currentTab.getLeft();
            int currentWidth = currentTab.getWidth();
            int nextTabWidth = (nextTab == null) ? currentWidth : nextTab.getWidth();

            // Width blends from the current tab to the next, and the left edge slides by the
            // current width times the offset. Example: left 0, both widths 268, offset 0.25 gives
            // width 268 and left 67.
            float tabSpaceWeight = 1 - positionOffset;
            int displayWidth = (int) (currentWidth * tabSpaceWeight + nextTabWidth * positionOffset);
            int displayLeft = (int) (currentLeft + currentWidth * positionOffset);


            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            layoutParams.width = displayWidth;
            layoutParams.setMargins(displayLeft, 0, 0, 0);
            layoutParams.height = getGradatedHeight(positionOffset);
            mIndicator.setLayoutParams(layoutParams);
            // Scrolls the strip so that the indicator sits mIndicatorOffset pixels from the
            // visible left edge.
            mTrackScroller.scrollTo(displayLeft - mIndicatorOffset, 0);

            int currentColor = mColorList.get(position);
            int nextColor = position == mTrack.getChildCount() - 1 ? 0 : mColorList.get(position + 1);
            // The add button, indicator and date label all share the blended color during a swipe.
            int newColor = getGradatedColor(positionOffset, currentColor, nextColor);

            mAddButton.setBackgroundTintList(ColorStateList.valueOf(newColor));
            mIndicator.setBackgroundColor(newColor);
            logoView.setTextColor(newColor);

            // An offset of 0 means a page has fully settled: every tab background is reset to
            // white, then the current tab is highlighted.
            if (positionOffset == 0) {
                for (int i = 0; i < mTrack.getChildCount(); i++) {
                    View view = mTrack.getChildAt(i);
                    switchTabColor(view, R.color.app_white);
                }
                switchTabColor(currentTab, R.color.selected_tab_bg);
            }
        }

    }

    // Indicator shrinks towards the middle of a page swipe, never below 10
    private int getGradatedHeight(float positionOffset) {

        int height = 25;
        // Example: offset 0.25 gives 25 - 12 = 13; 0.4 gives 25 - 20 = 5, clamped to 10; 0.75
        // gives 25 - (int) 12.5 = 13.
        height -= (positionOffset < 0.5) ? (int) (positionOffset * height * 2) : (int) ((1 - (double) positionOffset) * height * 2);

        if (height <= 10) {
            height = 10;
        }

        return height;
    }

    @Override
    protected void onDestroy() {
        // Notifies the ad SDK of the activity's destruction before the superclass teardown.
        ImobileSdkAd.activityDestory();
        super.onDestroy();
    }

}
