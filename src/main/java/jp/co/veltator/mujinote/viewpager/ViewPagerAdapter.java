/*
 * Supplies the tab pager with one list fragment per position, passing each fragment its index
 * through its argument bundle. Page titles come from TabManager.
 */
package jp.co.veltator.mujinote.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import jp.co.veltator.mujinote.fragment.ListViewFragment;
import jp.co.veltator.mujinote.manager.TabManager;

import static jp.co.veltator.mujinote.strings.Keys.FRAGMENT_POSITION;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static and mutable, so it sets the page count for every adapter. Values above 4 would make
     * getPageTitle index past TabManager's four defaults.
     */
    public static int TAB_SIZE = 4;
    public Context mContext;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_POSITION, position);
        // A new fragment is built on every call, with no caching here.
        Fragment fragment = new ListViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_SIZE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabManager tabManager = new TabManager(mContext);
        return tabManager.getTabTitle(position);
    }
}
