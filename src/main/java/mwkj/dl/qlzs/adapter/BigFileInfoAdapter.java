/*
 * Lists RubbishInfo entries with icon, name, formatted size and last-modified text, and tracks
 * which ones the user has picked. A tap on the select image toggles the entry's check flag, keeps
 * mPickFiles in step and passes that list to the OnCheckedListener. setPickFiles and
 * clearPickFiles let the caller replace or empty the picked list from outside.
 */
package mwkj.dl.qlzs.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.bean.RubbishInfo;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.StringUtils;

public class BigFileInfoAdapter extends BaseQuickAdapter<RubbishInfo, BaseViewHolder> {

    private Activity mActivity;
    private OnCheckedListener mOnCheckedListener;
    /**
     * Picked entries, each held once; it is kept apart from the entries' check flags, so
     * setPickFiles and clearPickFiles tick or untick no row.
     */
    private List<RubbishInfo> mPickFiles;

    public BigFileInfoAdapter(Activity activity, List<RubbishInfo> data) {
        super(R.layout.item_video_info, data);
        this.mActivity = activity;
        this.mPickFiles = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, RubbishInfo item) {
        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        TextView tvTile = helper.getView(R.id.tv_name);
        TextView tvSize = helper.getView(R.id.tv_size);
        TextView tvDuration = helper.getView(R.id.tv_duration);
        ImageView ivSelect = helper.getView(R.id.iv_select);


        ivThumb.setImageDrawable(item.getAppIcon());
        tvTile.setText(item.getName());
        tvSize.setText(StringUtils.formatSiza(item.getSize()));
        tvDuration.setText(item.getLastModifiedTime());
        ivSelect.setImageResource(item.isCheck() ? R.mipmap.icon_checked : R.mipmap.icon_normal);

        // The row itself gets an empty click handler, so a tap anywhere but the select image does
        // nothing.
        CommonTools.setOnclickListener(helper.itemView, view -> {
        });
        ivSelect.setOnClickListener(view -> {
            item.setCheck(!item.isCheck());
            if (item.isCheck()) {
                if (!mPickFiles.contains(item)) {
                    mPickFiles.add(item);
                }
            } else {
                if (mPickFiles.contains(item)) {
                    mPickFiles.remove(item);
                }
            }

            mOnCheckedListener.onCheckedChanged(mPickFiles);
            ivSelect.setImageResource(item.isCheck() ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        });




    }

    /**
     * Copies the given entries into the picked list rather than keeping the caller's list, so
     * later changes to files do not show here.
     */
    public void setPickFiles(List<RubbishInfo> files) {
        this.mPickFiles.clear();
        this.mPickFiles.addAll(files);
    }

    public void clearPickFiles() {
        mPickFiles.clear();
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.mOnCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        void onCheckedChanged(List<RubbishInfo> rubbishInfos);
    }
}
