/*
 * setChanged must come first, or no observer is told; observers get a null argument.
 */
package com.brateria.android.toolkit.util.observer;

import java.util.Observable;

/**
 * 登录失效：logout() 通知观察者退出登录
 */
public class LoginExpiredObservable extends Observable {

	public void logout() {
		setChanged();
		notifyObservers();
	}
}
