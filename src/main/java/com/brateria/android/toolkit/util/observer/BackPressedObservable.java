/*
 * setChanged must come first, or java.util.Observable notifies no one; observers get a null
 * argument.
 */
package com.brateria.android.toolkit.util.observer;

import java.util.Observable;

/**
 * 返回键：有观察者时由观察者处理返回
 */
public class BackPressedObservable extends Observable {

	public void notifyBackPressed() {
		setChanged();
		notifyObservers();
	}
}
