package mwkj.dl.qlzs.bean;

import androidx.fragment.app.Fragment;

/**
 * A home tab: its title and the fragment it shows.
 */
public class TabBean {
    private String title;
    private Fragment fragment;

    public TabBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
