// Stand-in for the expandable item base of a RecyclerView adapter library: a small working
// replacement of the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An item that owns a list of sub items and remembers whether they are shown. The list returned by
 * getSubItems() is the live list, so changes made through addSubItem/removeSubItem show in it.
 */
public abstract class AbstractExpandableItem<T> {

    private boolean mExpanded;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    public boolean removeSubItem(T subItem) {
        return mSubItems.remove(subItem);
    }
}
