/*
 * A size-bounded map kept in access order: reads and writes move an entry to the newest end, and a
 * put that takes the size past 50 drops the least recently used entry.
 */
package mwkj.dl.qlzs.utils;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used file-type icons by key.
 */
public class DrawableLruCache<K> extends LinkedHashMap<K, Drawable> {
    private static final int MAX_ENTRIES = 50;

    public DrawableLruCache() {
        super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, Drawable> eldest) {
        return size() > MAX_ENTRIES;
    }
}
