/*
 * Shows a list of IconBean entries one per row inside a DelegateAdapter-driven RecyclerView,
 * binding each row's icon, title and description. A tap compares the bound title with a fixed set
 * of titles. One match starts a clearing screen directly, and the others open the same
 * file-manager screen with a type constant. Any other title makes the tap do nothing.
 */
package mwkj.dl.qlzs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mwkj.dl.qlzs.R;

import java.util.List;

import mwkj.dl.qlzs.activity.FileClearActivity;
import mwkj.dl.qlzs.activity.FileManagerActivity;
import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;

public class ListLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list reference is used directly for both the count and binding.
     */
    private List<IconBean> mData;
    private Activity mActivity;

    public ListLayoutAdapter(Activity activity, List<IconBean> datas) {
        this.mData = datas;
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_list_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        IconBean bean = mData.get(position);
        MyHolder myHolder = (MyHolder) holder;
        myHolder.mIvIcon.setImageDrawable(bean.getIcon());
        myHolder.mTvTitle.setText(bean.getIconName());
        myHolder.mTvDesc.setText(bean.getDesc());

        // The listener is replaced on every bind, so recycled rows act on their current item.
        CommonTools.setOnclickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is read from the holder's view when the tap happens, so dispatch
                // follows the text bound from getIconName().
                String title = myHolder.mTvTitle.getText().toString();
                if (title.equals("文件清理")) {
                    mActivity.startActivity(new Intent(mActivity, FileClearActivity.class));
                } else if (title.equals("安装包清理")) {
                    // Three titles share FileManagerActivity and differ only in the type passed to
                    // launch.
                    FileManagerActivity.launch(mActivity, FileManagerActivity.TYPE_APK);
                } else if (title.equals("音乐清理")) {
                    FileManagerActivity.launch(mActivity, FileManagerActivity.TYPE_MUSIC);
                } else if (title.equals("压缩包清理")) {
                    FileManagerActivity.launch(mActivity, FileManagerActivity.TYPE_ZIP);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero unless CollectionUtils reports the list as not empty, so binding is not
        // asked for positions that have nothing to show.
        return CollectionUtils.isNotEmpty(mData) ? mData.size() : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper stacks the rows in a single column.
        return new LinearLayoutHelper();
    }

    /**
     * Caches the row's child views once per inflation.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView mIvIcon;
        public TextView mTvTitle;
        public TextView mTvDesc;

        public MyHolder(View view) {
            super(view);

            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvDesc = view.findViewById(R.id.tv_desc);
        }
    }
}
