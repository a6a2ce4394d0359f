/*
 * Home screen hosting a tab strip coupled to a non-swiping pager. init adds one page and one
 * matching custom tab, links pager and tabs in both directions, then styles the first tab as
 * selected and keeps icon and text colour in step with later selections. Every lifecycle and
 * result override forwards to LyActivityLoader alongside the superclass call. onStart,
 * onConfigurationChanged and onSaveInstanceState call the loader before super; the rest call it
 * after.
 */
package mwkj.dl.qlzs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lywx.LyActivityLoader;
import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mwkj.dl.qlzs.base.BaseActivity;
import mwkj.dl.qlzs.bean.TabBean;
import mwkj.dl.qlzs.comm.NoScrollViewPager;
import mwkj.dl.qlzs.comm.TabAdapter;
import mwkj.dl.qlzs.fragment.ClearFragment;

public class MainActivity extends BaseActivity {


    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The loader's onCreate is issued at the start of init, before any tab or page exists; it
        // pairs with the lifecycle forwards further down.
        LyActivityLoader.onCreate(this);
        // Pages and tabs are matched by position. Each TabBean added here needs a tab added to
        // tabLayout at the same index, or tapping a tab would select the wrong page or none at
        // all.
        List<TabBean> fragmentBeans = new ArrayList<>();
        fragmentBeans.add(new TabBean("清理", new ClearFragment()));
        tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView("清理", R.mipmap.ic_clean_normal)));

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), fragmentBeans);
        viewPager.setAdapter(adapter);
        // The two listeners couple the widgets both ways: a page change selects the tab at that
        // index, and a tab selection moves the pager. setOnTabSelectedListener replaces any
        // earlier listener set that way, while the add call below registers an extra one.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // The first tab added to an empty TabLayout is already selected before the listener below
        // exists, so onTabSelected never fires for it and its selected style is applied by hand.
        // requireNonNull throws if no tab sits at index 0.
        changeTabSelect(Objects.requireNonNull(tabLayout.getTabAt(0)), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabSelect(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates view_home_tab with no parent, so any layout params on its root are not applied. The
     * application context carries no activity theme. The title and icon passed in are only the
     * initial, unselected look.
     */
    public View getTabView(String title, int icon) {
        View view = null;
        Context ctx = MainActivity.this.getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        view = inflater.inflate(R.layout.view_home_tab, null);

        if (view != null) {
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            iv_icon.setImageResource(icon);
            TextView tv_name = view.findViewById(R.id.tv_tab);
            tv_name.setText(title);
        }

        return view;
    }

    /**
     * Chooses the icon by comparing the shown text with the literals "清理" and "头条". Any other
     * title only gets its text colour changed. Renaming a title in init without updating these
     * comparisons leaves its icon unchanged.
     */
    private void changeTabSelect(TabLayout.Tab tab, boolean isSelect) {
        View view = tab.getCustomView();
        if (view != null) {
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            TextView tv_name = view.findViewById(R.id.tv_tab);
            if (isSelect) {
                tv_name.setTextColor(getResources().getColor(R.color.c_2164F3));
                if (tv_name.getText().toString().equals("清理")) {
                    iv_icon.setImageResource(R.mipmap.ic_clean_select);
                } else if (tv_name.getText().toString().equals("头条")) {
                    iv_icon.setImageResource(R.mipmap.ic_headline_select);
                }
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.c_000000));
                if (tv_name.getText().toString().equals("清理")) {
                    iv_icon.setImageResource(R.mipmap.ic_clean_normal);
                } else if (tv_name.getText().toString().equals("头条")) {
                    iv_icon.setImageResource(R.mipmap.ic_headline_normal);
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LyActivityLoader.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LyActivityLoader.onResume(this);
    }

    @Override
    protected void onStart() {
        // Here the loader is told before super.onStart runs, unlike onPause, onResume and onStop,
        // which forward after super.
        LyActivityLoader.onStart(this);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LyActivityLoader.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LyActivityLoader.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LyActivityLoader.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LyActivityLoader.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LyActivityLoader.onConfigurationChanged(this,newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LyActivityLoader.onSaveInstanceState(this,outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LyActivityLoader.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LyActivityLoader.onWindowFocusChanged(this,hasFocus);
    }
}
