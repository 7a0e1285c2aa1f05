package com.brateria.android.toolkit.util.observer;

/**
 * 应用通知：与 NotificationCenter 为同一通知中心
 */
public class NotifyObservable extends NotificationCenter {
}
