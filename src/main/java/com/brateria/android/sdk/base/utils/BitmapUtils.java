package com.brateria.android.sdk.base.utils;

import android.graphics.BitmapFactory;

/**
 * 图片解码工具
 */
public class BitmapUtils {

    /**
     * Returns the largest power of two that keeps both decoded sides at least reqWidth x
     * reqHeight, using outWidth/outHeight of the options (read with inJustDecodeBounds). When the
     * size is unknown (0) the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
