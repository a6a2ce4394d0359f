/*
 * Holds a title and an icon, plus an optional description and a stop flag. The two-argument
 * constructor leaves desc null. stop starts false until setStop.
 */
package mwkj.dl.qlzs.bean;

import android.graphics.drawable.Drawable;

/**
 * A titled icon row or tile; isStop marks a WeChat/QQ row whose scan has finished.
 */
public class IconBean {
    private String iconName;
    private Drawable icon;
    private String desc;
    private boolean stop;

    public IconBean(String iconName, Drawable icon) {
        // Passes null for desc.
        this(iconName, icon, null);
    }

    public IconBean(String iconName, Drawable icon, String desc) {
        this.iconName = iconName;
        this.icon = icon;
        this.desc = desc;
    }

    public String getIconName() {
        return iconName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
