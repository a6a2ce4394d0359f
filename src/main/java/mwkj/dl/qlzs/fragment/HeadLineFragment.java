/*
 * Supplies frament_headline as its layout and does no setup in initView.
 */
package mwkj.dl.qlzs.fragment;

import android.view.View;

import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.base.BaseFragment;

public class HeadLineFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.frament_headline;
    }

    @Override
    protected void initView(View view) {

    }
}
