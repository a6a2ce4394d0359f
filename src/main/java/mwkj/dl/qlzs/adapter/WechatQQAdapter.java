/*
 * Binds IconBean items to rows with an icon, a name, a progress bar and a finish mark. When an
 * item reports stopped, a delayed task posted through GoHandler hides the progress bar and shows
 * the finish mark. The delay grows with the row position, so rows complete one after another.
 */
package mwkj.dl.qlzs.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mwkj.dl.qlzs.R;

import java.util.List;

import mwkj.dl.qlzs.bean.IconBean;
import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.GoHandler;

public class WechatQQAdapter extends BaseQuickAdapter<IconBean, BaseViewHolder> {

    public WechatQQAdapter(List<IconBean> data) {
        super(R.layout.item_wechat_qq, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final IconBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        final ProgressBar progressBar = helper.getView(R.id.progress_bar);
        final ImageView ivFinish = helper.getView(R.id.iv_finish);

        ivIcon.setImageDrawable(item.getIcon());
        tvName.setText(item.getIconName());

        // The delay is the adapter position times 100: 0 for the first row and 300 for the fourth.
        // Items that are not stopped leave both views as the layout set them.
        if (item.isStop()) {
            GoHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 任务完成
                    CommonTools.setViewGONE(progressBar);
                    CommonTools.setViewVISIBLE(ivFinish);
                }
            }, helper.getAdapterPosition() * 100);
        }
    }
}
