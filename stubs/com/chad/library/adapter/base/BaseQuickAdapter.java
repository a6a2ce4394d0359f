// Stand-in for the base adapter of a RecyclerView adapter library: a small working replacement of
// the members this app calls.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items. The list given to the constructor is kept as is (not copied),
 * so a caller may change it and then call notifyDataSetChanged(). Each row is inflated from the
 * layout of its item type and bound through convert().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    // Passed with the change notice of an expanded or collapsed row, so that the row keeps its
    // holder (and whatever the caller set on it) while it is bound again.
    private static final Object EXPAND_STATE_CHANGED = new Object();

    private final int mLayoutResId;
    private final List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /**
     * The layout rows of the given item type are inflated from.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Shows the sub items of the expandable item at position right after it. Returns how many rows
     * were inserted: 0 when the position is out of range, the item is not expandable, is already
     * expanded or has no sub items.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        AbstractExpandableItem<?> item = expandableAt(position);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        List<?> subItems = item.getSubItems();
        if (subItems == null || subItems.isEmpty()) {
            return 0;
        }
        int count = subItems.size();
        mData.addAll(position + 1, (List<T>) subItems);
        item.setExpanded(true);
        notifyItemRangeInserted(position + 1, count);
        notifyItemChanged(position, EXPAND_STATE_CHANGED);
        return count;
    }

    /**
     * Hides the sub items shown right after the expanded item at position. Returns how many rows
     * were removed: 0 when the position is out of range or the item is not an expanded expandable
     * item.
     */
    public int collapse(int position) {
        AbstractExpandableItem<?> item = expandableAt(position);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        List<?> subItems = item.getSubItems();
        int count = 0;
        if (subItems != null) {
            while (position + 1 < mData.size() && containsSame(subItems, mData.get(position + 1))) {
                mData.remove(position + 1);
                count++;
            }
        }
        item.setExpanded(false);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position, EXPAND_STATE_CHANGED);
        return count;
    }

    /**
     * The position of the expandable item whose sub items hold the given item, searched backwards
     * from the item's own position; -1 when the item is not in the data or has no such parent.
     */
    public int getParentPosition(T item) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                position = i;
                break;
            }
        }
        for (int i = position - 1; i >= 0; i--) {
            Object candidate = mData.get(i);
            if (candidate instanceof AbstractExpandableItem) {
                List<?> subItems = ((AbstractExpandableItem<?>) candidate).getSubItems();
                if (subItems != null && containsSame(subItems, item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private AbstractExpandableItem<?> expandableAt(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        Object item = mData.get(position);
        if (item instanceof AbstractExpandableItem) {
            return (AbstractExpandableItem<?>) item;
        }
        return null;
    }

    private static boolean containsSame(List<?> list, Object item) {
        for (Object element : list) {
            if (element == item) {
                return true;
            }
        }
        return false;
    }
}
