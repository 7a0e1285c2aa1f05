/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by URL, and offers static helpers that
 * decode an image file scaled down toward a target width. The private constructor creates the
 * cache on the first getInstance call. decodeSampledFile reads only the image bounds first, then
 * passes them to calculateInSampleSize before the real decode.
 */
package com.brateria.icomm.photoshow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance;
    private static LruCache<String, Bitmap> cache;
    private BitmapCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is in bytes because sizeOf returns getByteCount. For a 256 MB heap limit this
        // gives a 32 MB cache.
        int cacheSize = maxMemory / 8; // 用最大内存的1/8来存储图片

        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return sizeOfBitmap(key, bitmap);
            }
            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public void addBitmap(String url, Bitmap bitmap) {
        // An existing entry is never replaced, so the first bitmap stored for a URL stays until it
        // is evicted.
        if (getBitmap(url) == null) {
            cache.put(url, bitmap);
        }
    }

    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    /**
     * BitmapFactory.Options中有一个inSampleSize参数，设置为大于1的数字之后，
     * decode会将图片按宽、高为原来的1/inSampleSize倍进行加载。
     * 要能够满足需要且常用的方法就是根据实际ImageView需要的尺寸来动态设置参数inSampleSize。
     * 可以先将inJustDecodeBounds设置为true，然后通过Options取得图片的Width和Height，
     * 结合ImageView需要的尺寸算出合适的inSampleSize，再decode出内存占用合理的Bitmap
     *
     * @param options
     * @param dstWidth
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int dstWidth) {
        int rawWidth = options.outWidth;
        int inSampleSize = 1;

        // Only the width is compared. For example, 1000 px toward 400 px gives round(2.5) = 3, and
        // 1000 toward 300 gives round(3.33) = 3. A width at or below dstWidth keeps 1.
        if (rawWidth > dstWidth) {
            inSampleSize = Math.round((float)rawWidth/(float)dstWidth);
        }

        return inSampleSize;
    }

    /**
     * 从文件加载图片时对图片进行采样的方法
     *
     * @param filePath
     * @param dstWidth
     * @return
     */
    public static Bitmap decodeSampledFile(String filePath, int dstWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight in options and
        // keeps no pixels. The second decodeFile returns the actual bitmap.
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, dstWidth);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
