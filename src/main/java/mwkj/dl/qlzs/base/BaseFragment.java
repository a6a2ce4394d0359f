/*
 * Builds each fragment's view in a fixed order: it stores the host activity, inflates the subclass
 * layout, binds the views, and then calls initView. Subclasses can therefore use mActivity and the
 * bound fields inside initView.
 */
package mwkj.dl.qlzs.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds the views and calls initView; mActivity is the host activity.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }
}
