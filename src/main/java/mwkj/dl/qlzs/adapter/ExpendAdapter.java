/*
 * Drives an expandable two-level list of RubbishGroup headers (TYPE_ONE) with RubbishInfo children
 * (TYPE_TWO), bound by applyOne and applyTwo. Both levels share mCheckList, the checked children,
 * and every tap that changes it pushes it to the OnCheckedListener. Ticking a header checks or
 * unchecks all its children; ticking a child recomputes whether its group is fully checked. After
 * either tap a full notifyDataSetChanged is posted to the RecyclerView so headers and children
 * redraw together.
 */
package mwkj.dl.qlzs.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.bean.RubbishGroup;
import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.utils.StringUtils;

public class ExpendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View types given to addItemType; the type each item reports must match one of these for
     * convert to bind it.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    /**
     * Checked children, each at most once; it is public, so callers can read it directly.
     */
    public List<MultiItemEntity> mCheckList;
    /**
     * The same list passed to super, not a copy.
     */
    public List<MultiItemEntity> mAllList;
    private ExpendAdapter.OnCheckedListener mOnCheckedListener;
    private RecyclerView mRecyclerView;

    public ExpendAdapter(List<MultiItemEntity> data, RecyclerView recyclerView) {
        super(data);
        addItemType(TYPE_ONE, R.layout.item_one_type);
        addItemType(TYPE_TWO, R.layout.item_two_type);
        this.mAllList = data;
        // Kept so taps can post refreshes through the view rather than running them inside the
        // click.
        this.mRecyclerView = recyclerView;
        this.mCheckList = new ArrayList<>();

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Types other than the two registered ones are left unbound.
        switch (helper.getItemViewType()) {
            case TYPE_ONE:
                applyOne(helper, item);
                break;
            case TYPE_TWO:
                applyTwo(helper, item);
                break;
        }
    }


    private void applyOne(BaseViewHolder holder, MultiItemEntity item) {
        // The cast requires TYPE_ONE rows to hold RubbishGroup items.
        RubbishGroup oneBean = (RubbishGroup) item;
        List<RubbishInfo> subItems = oneBean.getSubItems();

        holder.setText(R.id.tv_rubbish, oneBean.getContent());
        ImageView ivArrow = holder.getView(R.id.iv_arrow);
        ivArrow.setImageResource(oneBean.isExpanded() ? R.mipmap.arrow_down : R.mipmap.arrow_top);
        ImageView ivSelect = holder.getView(R.id.iv_select);
        ivSelect.setImageResource(oneBean.isCheckAll() ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        holder.setText(R.id.tv_rubbish_size, StringUtils.formatSiza(oneBean.getSize()));

        // Each group that binds fully checked has its children in mCheckList once, and the listener
        // hears the new list.
        if (oneBean.isCheckAll() && !mCheckList.containsAll(subItems)) {
            for (RubbishInfo info : subItems) {
                if (!mCheckList.contains(info)) {
                    mCheckList.add(info);
                }
            }
            // The listener must already be set when a checked group binds, not only before a tap.
            mOnCheckedListener.onCheckedChanged(mCheckList);
        }

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One tap sets every child to the header's new state: in a group of three with one
                // checked, the header is not fully checked, so it flips to checked and all three
                // become checked; tapping again unchecks all three.
                oneBean.setCheckAll(!oneBean.isCheckAll());
                for (RubbishInfo info : subItems) {
                    info.setCheck(oneBean.isCheckAll());

                    if (info.isCheck()) {
                        if (!mCheckList.contains(info)) {
                            mCheckList.add(info);
                        }
                    } else {
                        if (mCheckList.contains(info)) {
                            mCheckList.remove(info);
                        }

                    }
                }
                mOnCheckedListener.onCheckedChanged(mCheckList);

                // Posting defers the full refresh until after the click handling returns, and
                // redraws the visible children with their new check states.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });


        //点击分组时展开或收起，并切换arrow的方向
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because a header's position shifts as groups
            // above it expand or collapse.
            int pos = holder.getAdapterPosition();
            if (oneBean.isExpanded()) {
                collapse(pos);
                ivArrow.setImageResource(R.mipmap.arrow_top);
            } else {
                expand(pos);
                ivArrow.setImageResource(R.mipmap.arrow_down);
            }
        });
    }

    private void applyTwo(BaseViewHolder helper, MultiItemEntity item) {
        RubbishInfo twoBean = (RubbishInfo) item;
        helper.setText(R.id.tv_name, twoBean.getName());
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ivIcon.setImageDrawable(twoBean.getAppIcon());
        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setImageResource(twoBean.isCheck() ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        helper.setText(R.id.tv_rubbish_size, StringUtils.formatSiza(twoBean.getSize()));

        // The group is found from the child's own position in the data, so its group must be
        // present in the list above it.
        int parentPosition = getParentPosition(item);
        RubbishGroup oneBean = (RubbishGroup) getData().get(parentPosition);
        List<RubbishInfo> subItems = oneBean.getSubItems();

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoBean.setCheck(!twoBean.isCheck());
                if (twoBean.isCheck()) {
                    if (!mCheckList.contains(twoBean)) {
                        mCheckList.add(twoBean);
                    }
                } else {
                    if (mCheckList.contains(twoBean)) {
                        mCheckList.remove(twoBean);
                    }

                }
                mOnCheckedListener.onCheckedChanged(mCheckList);

                // the group is fully checked only when every item of this group is checked
                boolean allChecked = twoBean.isCheck();
                for (RubbishInfo sub : subItems) {
                    if (!sub.isCheck()) {
                        allChecked = false;
                        break;
                    }
                }
                // Example: in a group of three, checking the last unchecked child sets the header
                // to fully checked; unchecking any child clears it.
                oneBean.setCheckAll(allChecked);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }
        });
    }

    public void setOnCheckedListener(ExpendAdapter.OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        void onCheckedChanged(List<MultiItemEntity> checkLists);
    }
}
