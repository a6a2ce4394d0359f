package mwkj.dl.qlzs.utils;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used preview bitmaps by key; a null bitmap may be stored.
 */
public class BitmapLruCache<K> extends LinkedHashMap<K, Bitmap> {
    private static final int MAX_ENTRIES = 100;

    public BitmapLruCache() {
        super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, Bitmap> eldest) {
        return size() > MAX_ENTRIES;
    }
}
