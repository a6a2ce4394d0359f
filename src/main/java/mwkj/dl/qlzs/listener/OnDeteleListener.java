package mwkj.dl.qlzs.listener;

/**
 * Told when FileManager has removed a file's media row.
 */
public interface OnDeteleListener {
    void onDelete();
}
