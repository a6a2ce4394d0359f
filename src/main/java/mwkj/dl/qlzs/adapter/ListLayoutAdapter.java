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

/**
 * Single-column section of the vlayout page. Each row opens a file-cleaning screen chosen by its
 * title.
 */
public class ListLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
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
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        IconBean bean = mData.get(position);
        MyHolder myHolder = (MyHolder) holder;
        myHolder.mIvIcon.setImageDrawable(bean.getIcon());
        myHolder.mTvTitle.setText(bean.getIconName());
        myHolder.mTvDesc.setText(bean.getDesc());

        CommonTools.setOnclickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is taken from the holder's TextView at click time, so the route
                // follows what the row currently displays.
                String title = ((MyHolder) holder).mTvTitle.getText().toString();
                // Exact text match. A title not listed here leaves the row doing nothing on click.
                if (title.equals("文件清理")) {
                    mActivity.startActivity(new Intent(mActivity, FileClearActivity.class));
                } else if (title.equals("安装包清理")) {
                    FileManagerActivity.launch(mActivity, "type_apk");
                } else if (title.equals("音乐清理")) {
                    FileManagerActivity.launch(mActivity, "type_music");
                } else if (title.equals("压缩包清理")) {
                    FileManagerActivity.launch(mActivity, "type_zip");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero items when CollectionUtils reports the list as empty.
        return CollectionUtils.isNotEmpty(mData) ? mData.size() : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Linear helper: one full-width row per item.
        LinearLayoutHelper gridLayoutHelper = new LinearLayoutHelper();
        return gridLayoutHelper;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView mIvIcon;
        public TextView mTvTitle;
        public TextView mTvDesc;

        public MyHolder(View view) {
            super(view);

            mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
}
