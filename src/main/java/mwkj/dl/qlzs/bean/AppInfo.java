/*
 * Holds an installed app's details as plain fields set through setters: its icon, name, package
 * name, version string, package size, uid and two flags, inRom and userApp. check records whether
 * the app is ticked in a list. There is no constructor with arguments, so every field starts null,
 * 0 or false until it is set.
 */
package mwkj.dl.qlzs.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the software manager lists it.
 */
public class AppInfo {
    private Drawable appIcon;
    private String appName;
    private String packname;
    private String version;
    private long pkgSize;
    private int uid;
    private boolean inRom;
    private boolean userApp;
    /**
     * Starts false.
     */
    private boolean check;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
