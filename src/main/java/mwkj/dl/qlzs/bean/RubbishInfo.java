/*
 * Holds one child row under a RubbishGroup. The fields are name, icon, size, package name,
 * user-app flag, path, a last-modified time kept as a ready-made string, a check flag and
 * parentName. All are set through setters with no constructor arguments. getItemType returns
 * TYPE_TWO so that ExpendAdapter draws it as a child row.
 */
package mwkj.dl.qlzs.bean;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import mwkj.dl.qlzs.adapter.ExpendAdapter;

/**
 * One found item: an app's cache folder, an APK file, removed-app residue or a big file.
 */
public class RubbishInfo implements MultiItemEntity {
    private String name;
    private Drawable appIcon;
    private long size;
    private String packageName;
    private boolean userApp;
    private String path;
    /**
     * Kept as text rather than a number, so whoever sets it decides the format.
     */
    private String lastModifiedTime;
    /**
     * Starts false, meaning the row is unchecked until setCheck.
     */
    private boolean check;
    private String parentName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * TYPE_TWO separates these rows from RubbishGroup rows, which return TYPE_ONE.
     */
    @Override
    public int getItemType() {
        return ExpendAdapter.TYPE_TWO;
    }
}
