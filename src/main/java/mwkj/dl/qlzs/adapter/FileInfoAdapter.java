/*
 * Lists FileBean entries (icon, name, formatted size and a date line) and tracks which ones the
 * user has picked. The date line depends on mType: for TYPE_MUSIC it shows item.date through
 * CommonTools.timeConversion, otherwise the file's last-modified time looked up from its path.
 * Tapping the select image flips the bean's isPick flag, keeps mPickFiles in step and hands that
 * list to the OnCheckedListener; setPickFiles and clearPickFiles replace or empty the list from
 * outside.
 */
package mwkj.dl.qlzs.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mwkj.dl.qlzs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.activity.FileManagerActivity;
import mwkj.dl.qlzs.activity.MyApplication;
import mwkj.dl.qlzs.bean.FileBean;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.FileManager;
import mwkj.dl.qlzs.utils.StringUtils;

public class FileInfoAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    private Activity mActivity;
    /**
     * Compared with FileManagerActivity.TYPE_MUSIC on every bind, so it must be non-null.
     */
    private String mType;
    private OnCheckedListener mOnCheckedListener;
    private List<FileBean> mPickFiles;

    public FileInfoAdapter(Activity activity, List<FileBean> data, String type) {
        super(R.layout.item_video_info, data);
        this.mActivity = activity;
        this.mType = type;
        this.mPickFiles = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        TextView tvTile = helper.getView(R.id.tv_name);
        TextView tvSize = helper.getView(R.id.tv_size);
        TextView tvDuration = helper.getView(R.id.tv_duration);
        ImageView ivSelect = helper.getView(R.id.iv_select);


        ivThumb.setImageDrawable(item.icon);
        tvTile.setText(item.name);
        tvSize.setText(StringUtils.formatSiza(item.size));
        if (mType.equals(FileManagerActivity.TYPE_MUSIC)) {
            tvDuration.setText(CommonTools.timeConversion(item.date));
        } else {
            // Builds a File from the stored path on each bind just to ask for its modification
            // time.
            tvDuration.setText(FileManager.getInstance(MyApplication.getContext()).getFileLastModifiedTime(new File(item.path)));
        }
        ivSelect.setImageResource(item.isPick ? R.mipmap.icon_checked : R.mipmap.icon_normal);

        CommonTools.setOnclickListener(helper.itemView, view -> {
        });
        ivSelect.setOnClickListener(view -> {
            // The flag lives on the bean, so it survives the row being recycled and rebound.
            item.isPick = !item.isPick;
            if (item.isPick) {
                if (!mPickFiles.contains(item)) {
                    mPickFiles.add(item);
                }
            } else {
                if (mPickFiles.contains(item)) {
                    mPickFiles.remove(item);
                }
            }

            mOnCheckedListener.onCheckedChanged(mPickFiles);
            ivSelect.setImageResource(item.isPick ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        });




    }

    /**
     * Replaces the picked list with a copy of files; isPick on the beans is left as it was.
     */
    public void setPickFiles(List<FileBean> files) {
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
        void onCheckedChanged(List<FileBean> fileBeans);
    }
}
