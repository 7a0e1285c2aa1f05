package com.brateria.icomm.mer.shopinfo.image;

/**
 * 图片加载任务执行器：全局一个实例，记录线程数与任务取出顺序。
 */
public class ImageTaskExecutor {

    /**
     * 任务取出顺序：LIFO 先执行最后加入的任务，FIFO 按加入顺序执行。
     */
    public enum ExecutorMode {
        FIFO, LIFO
    }

    private static ImageTaskExecutor instance;

    private final int threadCount;

    private final ExecutorMode mode;

    private ImageTaskExecutor(int threadCount, ExecutorMode mode) {
        this.threadCount = threadCount;
        this.mode = mode;
    }

    /**
     * 第一次调用时按给定参数创建，之后返回同一个实例。
     */
    public static synchronized ImageTaskExecutor getInstance(int threadCount, ExecutorMode mode) {
        if (instance == null) {
            instance = new ImageTaskExecutor(threadCount, mode);
        }
        return instance;
    }
}
