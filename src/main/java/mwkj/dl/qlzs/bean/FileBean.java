/*
 * Holds a listed file's path, icon, size, name, date value and pick state. The fields are public,
 * and setters and a getter are added on top. The empty constructor leaves every field at its
 * default, and the full one sets all six at once.
 */
package mwkj.dl.qlzs.bean;

import android.graphics.drawable.Drawable;

/**
 * A file listed by the file manager. For music, date holds the duration in milliseconds.
 */
public class FileBean {
    public String path;
    public Drawable icon;
    public long size;
    public String name;
    public long date;
    public boolean isPick;

    public FileBean() {
    }

    /**
     * Sets all six fields in one call, in declaration order.
     */
    public FileBean(String path, Drawable icon, long size, String name, long date, boolean isPick) {
        this.path = path;
        this.icon = icon;
        this.size = size;
        this.name = name;
        this.date = date;
        this.isPick = isPick;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Writes the public isPick field.
     */
    public void setPick(boolean pick) {
        isPick = pick;
    }
}
