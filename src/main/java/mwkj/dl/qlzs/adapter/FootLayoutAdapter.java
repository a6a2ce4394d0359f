/*
 * Supplies a single footer row to a vlayout DelegateAdapter showing a sentence built from the
 * time-ago text for the INSTALL_TIME value read from SpUtils. On bind the first space-separated
 * word of that text is picked out and passed to StringUtils.lightText together with the full
 * sentence, a colour resource and an 18dp size value.
 */
package mwkj.dl.qlzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mwkj.dl.qlzs.R;

import mwkj.dl.qlzs.utils.CommonTools;
import mwkj.dl.qlzs.utils.SpUtils;
import mwkj.dl.qlzs.utils.StringUtils;

public class FootLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_foot_layout, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        long time = SpUtils.getInstace().getLong(SpUtils.INSTALL_TIME);
        String info = "超级清理王已陪伴您 "+StringUtils.getTimeAgo(time);
        String[] tmp = StringUtils.getTimeAgo(time).split(" ");
        // split never returns null, so the fallback to "1" applies only when the array is empty,
        // as for text made only of spaces; for a text "a b" the highlight is "a".
        String highlight = tmp != null && tmp.length > 0 ? tmp[0] : "1";
        CharSequence ss = StringUtils.lightText(holder.itemView.getContext(),
                info, highlight, R.color.c_929292, true, CommonTools.dp2px(context, 18));
        ((MyHolder)holder).mTvTime.setText(ss);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public TextView mTvTime;

        public MyHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so every bind reuses it.
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
