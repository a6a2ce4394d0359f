/*
 * Binds VideoInfo items into rows that show a thumbnail, name, formatted size, duration and a pick
 * icon. Tapping the row opens the player for the item's path. Tapping the icon toggles the item's
 * isPick flag, keeps mPickVideos in step, and pushes that list to OnCheckedListener. setPickFiles
 * and clearPickFiles change only mPickVideos, not the isPick flags that row icons are drawn from.
 */
package mwkj.dl.qlzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mwkj.dl.qlzs.R;

import java.util.ArrayList;
import java.util.List;

import mwkj.dl.qlzs.activity.VideoPlayActivity;
import mwkj.dl.qlzs.bean.VideoInfo;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.StringUtils;

public class VideoInfoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    /**
     * Cast to Activity when a row is tapped, so it must be an Activity.
     */
    private Context mContext;
    private OnCheckedListener mOnCheckedListener;
    private List<VideoInfo> mPickVideos;

    public VideoInfoAdapter(Context context, List<VideoInfo> data) {
        super(R.layout.item_video_info, data);
        this.mContext = context;
        mPickVideos = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoInfo item) {
        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSize = helper.getView(R.id.tv_size);
        TextView tvDuration = helper.getView(R.id.tv_duration);
        final ImageView ivSelect = helper.getView(R.id.iv_select);

        ivThumb.setImageBitmap(item.videoThumb);
        tvName.setText(item.displayName);
        tvSize.setText(StringUtils.formatSiza(item.size));
        tvDuration.setText(CommonTools.timeConversion(item.duration));
        // The icon comes from item.isPick on every bind, so a recycled row shows the current
        // item's state.
        ivSelect.setImageResource(item.isPick ? R.mipmap.icon_checked : R.mipmap.icon_normal);
        Log.d("devlog", " ---- item.videoSize  --- " + tvSize.getText().toString()
                + " ---- item.duration  --- " + tvDuration.getText().toString());

        CommonTools.setOnclickListener(helper.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.launch((Activity) mContext, item.path);
            }
        });

        // The listener is set per bind and captures this item and its icon view, so a toggle
        // affects exactly the item shown.
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isPick = !item.isPick;
                if (item.isPick) {
                    // The contains checks keep an item from being added twice or removed when it
                    // is absent.
                    if (!mPickVideos.contains(item)) {
                        mPickVideos.add(item);
                    }
                } else {
                    if (mPickVideos.contains(item)) {
                        mPickVideos.remove(item);
                    }
                }
                // The listener receives the adapter's own list object, which later toggles keep
                // changing.
                mOnCheckedListener.onCheckedChanged(mPickVideos);
                ivSelect.setImageResource(item.isPick ? R.mipmap.icon_checked : R.mipmap.icon_normal);
            }
        });
    }

    /**
     * Copies into the existing list so the reference already given to the listener stays current.
     */
    public void setPickFiles(List<VideoInfo> videos) {
        mPickVideos.clear();
        mPickVideos.addAll(videos);
    }

    public void clearPickFiles() {
        mPickVideos.clear();
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }

    public interface OnCheckedListener {
        void onCheckedChanged(List<VideoInfo> videoInfos);
    }
}
