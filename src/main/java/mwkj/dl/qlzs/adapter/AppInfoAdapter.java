/*
 * Shows one row per AppInfo (icon, name, formatted package size, check mark) and keeps a list of
 * the items the user has ticked. Tapping a row's check image flips the item's check flag, adds it
 * to or removes it from unInstanllInfos, hands that same list to the registered OnCheckedListener
 * and redraws the mark. The check state lives on the AppInfo objects, so a rebound row shows
 * whatever was last set on its item.
 */
package mwkj.dl.qlzs.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.bean.AppInfo;
import mwkj.dl.qlzs.utils.StringUtils;

public class AppInfoAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    private OnCheckedListener mOnCheckedListener;
    /**
     * Ticked items in tap order; the contains checks keep each item in it at most once, as judged
     * by the item's equals.
     */
    private List<AppInfo> unInstanllInfos;

    public AppInfoAdapter(List<AppInfo> data) {
        super(R.layout.item_app_info, data);
        this.unInstanllInfos = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSize = helper.getView(R.id.tv_size);
        ImageView ivSelect = helper.getView(R.id.iv_select);

        ivIcon.setImageDrawable(item.getAppIcon());
        tvName.setText(item.getAppName());
        tvSize.setText(StringUtils.formatSiza(item.getPkgSize()));
        ivSelect.setImageResource(item.isCheck() ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        Log.d("tester", "item.getPkgSize() --- "+tvSize.getText().toString());
        // The listener receives the adapter's own list, not a copy, so later taps change what it
        // already holds; setOnCheckedListener must have been called before the first tap.
        ivSelect.setOnClickListener(view -> {
            item.setCheck(!item.isCheck());
            if (item.isCheck()) {
                if (!unInstanllInfos.contains(item)) {
                    unInstanllInfos.add(item);
                }
            } else {
                if (unInstanllInfos.contains(item)) {
                    unInstanllInfos.remove(item);
                }
            }

            mOnCheckedListener.onCheckedChanged(unInstanllInfos);
            ivSelect.setImageResource(item.isCheck() ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        });
    }

    /**
     * Drops an item from the ticked list only; the adapter data, the item's check flag and the
     * listener are left untouched.
     */
    public void removeData(AppInfo item) {
        if (unInstanllInfos.contains(item)) {
            unInstanllInfos.remove(item);
        }


    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        void onCheckedChanged(List<AppInfo> infos);
    }
}
