/*
 * Loads images off the main thread and hands the results to callers on the main thread. A request
 * first checks BitmapCache under a key made from the path and a target width derived from the
 * screen width. On a miss, a pool thread decodes the image: it reads local files through
 * BitmapCache.decodeSampledFile and downloads http or https URLs into memory before decoding them.
 * It then caches any successful bitmap and posts both listener callbacks to the main looper. The
 * ImageView overload is a listener that keeps results only if the view's tag still matches the
 * path.
 */
package com.brateria.icomm.metrics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.photoshow.BitmapCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：在后台线程按屏幕宽度采样解码本地图片或http图片，结果放入BitmapCache后在主线程交给调用者。
 * sizeMode为屏幕宽度的几分之一，例如3表示解码到约屏幕宽度的1/3。
 */
public class ImageLoader {

    /**
     * Shared by every ImageLoader, so at most three decodes or downloads run at a time; further
     * requests wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Bound to the main looper, so the callbacks posted from decode results, and any ImageView
     * updates inside them, run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int screenWidth;

    private int screenHeight;

    public ImageLoader(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * 加载图片到ImageView。调用者先把path设为ImageView的tag，图片到达时tag已换成别的路径则不设置。
     */
    public void loadImage(int sizeMode, final String path, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        loadImage(path, sizeMode, new ImageLoadListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
            }

            @Override
            public void onImageLoaded(Bitmap bitmap, String imageUri) {
                // The tag test drops late results for recycled views: if the view has been rebound
                // to another path in the meantime, the bitmap is discarded. A null tag accepts any
                // result.
                Object tag = imageView.getTag();
                if (bitmap != null && (tag == null || path.equals(tag))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 加载图片并回调，加载失败时bitmap为null
     */
    public void loadImage(final String path, int sizeMode, final ImageLoadListener listener) {
        if (path == null || path.length() == 0 || listener == null) {
            return;
        }
        // The cache key includes the target width, so one path requested with different sizeMode
        // values is decoded and cached separately.
        final int dstWidth = getDstWidth(sizeMode);
        Bitmap cached = BitmapCache.getInstance().getBitmap(cacheKey(path, dstWidth));
        // On a cache hit both callbacks run at once on the calling thread, before loadImage
        // returns.
        if (cached != null) {
            listener.onBitmapReady(cached);
            listener.onImageLoaded(cached, path);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A failed decode gives null, and it is still posted, so the listener always hears
                // back once per queued request.
                final Bitmap bitmap = decode(path, dstWidth);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapReady(bitmap);
                        listener.onImageLoaded(bitmap, path);
                    }
                });
            }
        });
    }

    private int getDstWidth(int sizeMode) {
        // Falls back to the system display width when the constructor got a non-positive width.
        int width = screenWidth > 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
        // Example: width 1080 with sizeMode 3 gives 360. A sizeMode of 0 or below counts as 1 and
        // gives 1080, and the outer max keeps the result at least 1.
        return Math.max(1, width / Math.max(1, sizeMode));
    }

    private static String cacheKey(String path, int dstWidth) {
        return path + "_" + dstWidth;
    }

    /**
     * 在后台线程调用。解码成功的图片放入缓存
     */
    private Bitmap decode(String path, int dstWidth) {
        Bitmap bitmap = null;
        try {
            // Remote images are held fully in memory and decoded twice: first for bounds only, to
            // learn the size, then with the inSampleSize computed from dstWidth.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                byte[] data = download(path);
                if (data != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    options.inSampleSize = BitmapCache.calculateInSampleSize(options, dstWidth);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            } else {
                bitmap = BitmapCache.decodeSampledFile(path, dstWidth);
            }
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is logged and becomes a null result, which reaches the listener as
            // a failed load.
            Logger.error("图片过大，无法加载：" + path);
        }
        if (bitmap != null) {
            // Only successful decodes are cached, so a failed path is tried again on its next
            // request.
            BitmapCache.getInstance().addBitmap(cacheKey(path, dstWidth), bitmap);
        }
        return bitmap;
    }

    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect and twenty to read. A timeout surfaces as an IOException and
            // gives null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is copied in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error("图片下载失败：" + url);
            return null;
        } finally {
            // The stream and the connection are released on every path, including the early
            // non-200 return and IOException.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 图片加载回调，都在主线程调用
     */
    public interface ImageLoadListener {
        /**
         * 图片解码完成（失败时为null）
         */
        void onBitmapReady(Bitmap bitmap);

        /**
         * 图片加载完成，imageUri为请求时的路径，用于判断结果是否仍属于当前条目
         */
        void onImageLoaded(Bitmap bitmap, String imageUri);
    }
}
