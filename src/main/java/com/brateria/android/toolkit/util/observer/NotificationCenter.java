/*
 * setChanged must come first; data reaches each observer's update as its argument.
 */
package com.brateria.android.toolkit.util.observer;

import java.util.Observable;

/**
 * 通知中心：定位、地理编码与推送结果由此发给观察者
 */
public class NotificationCenter extends Observable {

	public void postData(Object data) {
		setChanged();
		notifyObservers(data);
	}
}
