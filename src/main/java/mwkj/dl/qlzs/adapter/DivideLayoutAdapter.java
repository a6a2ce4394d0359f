/*
 * Supplies one fixed divider row to a vlayout DelegateAdapter: getItemCount always returns 1,
 * onCreateViewHolder inflates the divider layout, and onBindViewHolder has nothing to fill in
 * because the row carries no data.
 */
package mwkj.dl.qlzs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mwkj.dl.qlzs.R;

public class DivideLayoutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_divide_layout, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper places the single divider row in sequence with the neighbouring
        // sections.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(View itemView) {
            super(itemView);

        }
    }
}
