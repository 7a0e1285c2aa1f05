/*
 * Supplies one shared ImageTaskExecutor, created on the first request under the class lock so that
 * concurrent callers all receive the same object.
 */
package com.brateria.icomm.mer.shopinfo.image;

/**
 * 图片加载任务执行器：全局一个实例。
 */
public class ImageTaskExecutor {

    /**
     * 任务取出顺序：LIFO 先执行最后加入的任务，FIFO 按加入顺序执行。
     */
    public enum ExecutorMode {
        FIFO, LIFO
    }

    private static ImageTaskExecutor instance;

    /**
     * 第一次调用时创建，之后返回同一个实例。
     */
    public static synchronized ImageTaskExecutor getInstance(int threadCount, ExecutorMode mode) {
        if (instance == null) {
            instance = new ImageTaskExecutor();
        }
        return instance;
    }
}
