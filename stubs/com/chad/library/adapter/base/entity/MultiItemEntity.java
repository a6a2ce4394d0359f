// Stand-in for the multi-type item interface of a RecyclerView adapter library: a small working
// replacement of the members this app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
