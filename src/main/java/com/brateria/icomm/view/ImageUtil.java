/*
 * Shrinks an image file in place to fit within maxWidth by maxHeight, keeping its aspect ratio,
 * and rewrites it as JPEG at quality 80. A bounds-only decode first picks a power-of-two sample
 * size, and an exact scale then finishes the fit. The path is returned even when nothing was
 * rewritten.
 */
package com.brateria.icomm.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brateria.android.toolkit.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class ImageUtil {

    /**
     * 把图片缩小到不超过maxWidth x maxHeight，以JPEG格式写回原文件
     *
     * @return 图片路径；读不出图片时原文件不变
     */
    public static String compress(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }

        // 先按2的倍数采样，再精确缩放
        int sampleSize = 1;
        // Doubles the sample size while the next doubling would still leave a side at or above its
        // limit. For a 4000x3000 file with limits 800x600 it stops at 4, since 4000/8 = 500,
        // decodes near 1000x750, and then scales by 0.8 to 800x600.
        while (options.outWidth / (sampleSize * 2) >= maxWidth
                || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }

        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A scale of 1 or more leaves the size as is, so a small image is only re-encoded.
        // createScaledBitmap may hand back the same bitmap, and that one must not be recycled
        // here.
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            Logger.error("图片压缩失败：" + path);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            bitmap.recycle();
        }
        return path;
    }
}
