/*
 * Backs a pager with a list of TabBean: each position reads the bean at that index for both its
 * fragment and its title, so the list's order and size set the pages.
 */
package mwkj.dl.qlzs.comm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import mwkj.dl.qlzs.bean.TabBean;

/**
 * One pager page per TabBean, in list order.
 */
public class TabAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed in and read on every call, so the list must not shrink while the pager uses
     * it.
     */
    private List<TabBean> mTabs;

    public TabAdapter(FragmentManager fm, List<TabBean> tabs) {
        // With this behaviour only the selected page's fragment reaches the resumed state; the
        // others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
