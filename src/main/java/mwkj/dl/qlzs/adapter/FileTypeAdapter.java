/*
 * Shows one tile per IconBean with icon, title and description, and turns a tap on a tile into
 * navigation. The click handler reads the title text back from the row and matches it against six
 * fixed titles: three start an activity by Intent, and three go through FileManagerActivity.launch
 * with TYPE_APK, TYPE_MUSIC or TYPE_ZIP.
 */
package mwkj.dl.qlzs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mwkj.dl.qlzs.R;

import java.util.List;

import mwkj.dl.qlzs.activity.BigFileCleanActivity;
import mwkj.dl.qlzs.activity.FileManagerActivity;
import mwkj.dl.qlzs.activity.PickOrTakeImageActivity;
import mwkj.dl.qlzs.activity.VideoClearActivity;
import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.utils.CommonTools;

public class FileTypeAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {
    /**
     * Used both as the Intent context and to start activities, so it must be the hosting Activity.
     */
    private Activity mActivity;

    public FileTypeAdapter(Activity activity, List<IconBean> data) {
        super(R.layout.item_list_layout, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, IconBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ivIcon.setImageDrawable(item.getIcon());

        TextView mTvTitle = helper.getView(R.id.tv_title);
        mTvTitle.setText(item.getIconName());

        TextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setText(item.getDesc());

        CommonTools.setOnclickListener(helper.itemView, view -> {
            // Matching is on the displayed title, so a title that equals none of the six strings
            // makes the tap do nothing.
            String title = mTvTitle.getText().toString();
            if (title.equals("相册清理")) {
                mActivity.startActivity(new Intent(mActivity, PickOrTakeImageActivity.class));

            } else if (title.equals("视频清理")) {
                mActivity.startActivity(new Intent(mActivity, VideoClearActivity.class));

            } else if (title.equals("安装包清理")) {
                FileManagerActivity.launch(mActivity, FileManagerActivity.TYPE_APK);

            } else if (title.equals("音乐清理")) {
                FileManagerActivity.launch(mActivity, FileManagerActivity.TYPE_MUSIC);

            } else if (title.equals("压缩包清理")) {
                FileManagerActivity.launch(mActivity, FileManagerActivity.TYPE_ZIP);

            } else if (title.equals("大文件清理")) {
                mActivity.startActivity(new Intent(mActivity, BigFileCleanActivity.class));

            }
        });
    }
}
