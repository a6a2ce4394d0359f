package mwkj.dl.qlzs.bean;

import android.graphics.Bitmap;

/**
 * A video of the media store as the video clean screen lists it; duration in milliseconds.
 */
public class VideoInfo {
    public String path;
    public String displayName;
    public long size;
    public long duration;
    public Bitmap videoThumb;
    public boolean isPick;
}
