package mwkj.dl.qlzs.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album bitmaps off the main thread at the size asked for and keeps them in a memory cache.
 * Only paths still on the show list are handed back, on the main thread, through the callback.
 */
public class AlbumBitmapCacheHelper {
    private static AlbumBitmapCacheHelper mInstance;
    private final int mMaxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(mMaxSize) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final List<String> mShowList = new ArrayList<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public interface ILoadImageCallback {
        void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects);
    }

    public static synchronized AlbumBitmapCacheHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AlbumBitmapCacheHelper();
        }
        return mInstance;
    }

    /**
     * Returns the cached bitmap at once, or null and decodes it in the background. A width or
     * height of 0 means the screen's size.
     */
    public Bitmap getBitmap(final String path, int width, int height, final ILoadImageCallback callback, final Object... objects) {
        final int reqWidth = width > 0 ? width : Resources.getSystem().getDisplayMetrics().widthPixels;
        final int reqHeight = height > 0 ? height : Resources.getSystem().getDisplayMetrics().heightPixels;
        final String key = path + "_" + reqWidth + "x" + reqHeight;
        Bitmap bitmap = mCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isShowing(path)) {
                    return;
                }
                final Bitmap decoded = decode(path, reqWidth, reqHeight);
                if (decoded != null) {
                    mCache.put(key, decoded);
                }
                GoHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing(path)) {
                            callback.onLoadImageCallBack(decoded, path, objects);
                        }
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private synchronized boolean isShowing(String path) {
        return mShowList.contains(path);
    }

    public synchronized void addPathToShowlist(String path) {
        mShowList.add(path);
    }

    public synchronized void removePathFromShowlist(String path) {
        mShowList.remove(path);
    }

    /**
     * Halves the cache while the big-image preview is open.
     */
    public void releaseHalfSizeCache() {
        mCache.resize(mMaxSize / 2);
    }

    /**
     * Gives the cache its full size again.
     */
    public void resizeCache() {
        mCache.resize(mMaxSize);
    }

    public synchronized void clearCache() {
        mCache.evictAll();
        mShowList.clear();
    }
}
