/*
 * A group row whose children are RubbishInfo items, through AbstractExpandableItem. It also
 * carries a label, a size value and a check-all flag.
 */
package mwkj.dl.qlzs.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import mwkj.dl.qlzs.adapter.ExpendAdapter;

/**
 * A group row of the scan result (缓存垃圾, 无用安装包 or 卸载残留) that expands to its files.
 */
public class RubbishGroup extends AbstractExpandableItem<RubbishInfo> implements MultiItemEntity {
    private String content;
    private long size;
    private boolean checkAll;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCheckAll() {
        return checkAll;
    }

    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }

    /**
     * TYPE_ONE tells ExpendAdapter to draw this as a group row, while RubbishInfo children return
     * TYPE_TWO.
     */
    @Override
    public int getItemType() {
        return ExpendAdapter.TYPE_ONE;
    }
}
