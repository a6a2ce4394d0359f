/*
 * Shows a list of IconBean entries as a two-column section inside a DelegateAdapter-driven
 * RecyclerView and turns a tap on a cell into navigation. Each cell is bound with the bean's icon,
 * name and description. The click handler reads the name back from the bound view and compares it
 * with a fixed set of titles to choose which screen the held Activity starts. A title outside that
 * set makes the tap do nothing.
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.mwkj.dl.qlzs.R;

import java.util.List;

import mwkj.dl.qlzs.activity.ClearMemoryActivity;
import mwkj.dl.qlzs.activity.PickOrTakeImageActivity;
import mwkj.dl.qlzs.activity.SoftManagerActivity;
import mwkj.dl.qlzs.activity.VideoClearActivity;
import mwkj.dl.qlzs.activity.WechatQQCleanActivity;
import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.utils.CollectionUtils;
import mwkj.dl.qlzs.utils.CommonTools;

public class GridLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list reference passed to the constructor is kept as is, so getItemCount and
     * onBindViewHolder both read the caller's list.
     */
    private List<IconBean> mData;
    private Activity mActivity;

    public GridLayoutAdapter(Activity activity, List<IconBean> datas) {
        this.mData = datas;
        this.mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with equal 50/50 weights split the width evenly. With auto-expand off, an
        // odd last item keeps its half-width cell: with 5 items, the fifth sits alone in the left
        // half of the third row instead of spanning it.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setWeights(new float[]{50f, 50f});
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_grid_layout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position indexes mData directly, so it must stay within 0..getItemCount()-1, which
        // holds only while the list matches the count last reported.
        IconBean bean = mData.get(position);
        MyHolder myHolder = (MyHolder) holder;
        myHolder.mIvIcon.setImageDrawable(bean.getIcon());
        myHolder.mTvName.setText(bean.getIconName());
        myHolder.mTvDesc.setText(bean.getDesc());

        // The listener is set again on every bind because holders are recycled, so a reused cell
        // never keeps the action of the item it showed before.
        CommonTools.setOnclickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This finds the same tv_name TextView that mTvName holds. Dispatch therefore
                // depends on the text that bean.getIconName() put there at bind time, read when
                // the tap happens.
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_name);
                String title = tvTitle.getText().toString();
                if (title.equals("手机加速")) {
                    mActivity.startActivity(new Intent(mActivity, ClearMemoryActivity.class));
                } else if (title.equals("微信清理")) {
                    // The two chat-clean titles open the same screen and differ only in the type
                    // constant passed to launch.
                    WechatQQCleanActivity.launch(mActivity, WechatQQCleanActivity.TYPE_WECHAT);
                } else if (title.equals("QQ清理")) {
                    WechatQQCleanActivity.launch(mActivity, WechatQQCleanActivity.TYPE_QQ);
                } else if (title.equals("软件管理")) {
                    mActivity
                            .startActivity(new Intent(mActivity, SoftManagerActivity.class));
                } else if (title.equals("相册清理")) {
                    mActivity
                            .startActivity(new Intent(mActivity, PickOrTakeImageActivity.class));
                } else if (title.equals("视频清理")) {
                    mActivity
                            .startActivity(new Intent(mActivity, VideoClearActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is zero unless CollectionUtils reports the list as not empty. This keeps
        // binding from being asked for positions in a list that has nothing to show.
        return CollectionUtils.isNotEmpty(mData) ? mData.size() : 0;
    }

    /**
     * Looks up the three child views once per inflated cell so that each bind only sets values.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView mIvIcon;
        public TextView mTvName;
        public TextView mTvDesc;

        public MyHolder(View view) {
            super(view);

            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mTvDesc = view.findViewById(R.id.tv_desc);

        }
    }
}
