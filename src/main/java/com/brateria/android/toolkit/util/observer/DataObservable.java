package com.brateria.android.toolkit.util.observer;

/**
 * 页面间数据通知
 */
public class DataObservable extends NotificationCenter {
}
