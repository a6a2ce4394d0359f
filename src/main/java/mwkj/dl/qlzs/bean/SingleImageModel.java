package mwkj.dl.qlzs.bean;

import java.io.Serializable;

/**
 * One image of the media store; passed to the preview screen inside an ArrayList.
 */
public class SingleImageModel implements Serializable {
    public String path;
    public long date;
    public long id;
    public long size;
    public boolean isPicked;
}
