package mwkj.dl.qlzs.listener;

/**
 * Running size reports while FileManager walks a folder.
 */
public interface ISizeChangeCallBack {
    void onSizeChange(long size);
}
