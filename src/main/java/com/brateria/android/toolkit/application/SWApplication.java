/*
 * Application subclass that publishes itself through a static accessor. It holds the app-wide
 * observables that screens use to broadcast notifications, back presses, page data, logout and
 * login timeout. getInstance returns null until onCreate runs, so code that depends on it, such as
 * NetworkUtil.isNetworkAvailable, must not run earlier.
 */
package com.brateria.android.toolkit.application;

import android.app.Application;

import com.brateria.android.toolkit.util.observer.BackPressedObservable;
import com.brateria.android.toolkit.util.observer.DataObservable;
import com.brateria.android.toolkit.util.observer.LoginExpiredObservable;
import com.brateria.android.toolkit.util.observer.NotificationCenter;
import com.brateria.android.toolkit.util.observer.NotifyObservable;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 应用基类：持有应用实例与全局通知对象
 */
public class SWApplication extends Application {

	/**
	 * Set once in onCreate and never cleared.
	 */
	private static SWApplication instance;

	/** 定位、地理编码与推送结果的通知中心 */
	public final NotifyObservable observable = new NotifyObservable();

	/** 应用级通知，所有 Activity 观察 */
	public final Observable appObservable = new NotificationCenter();

	/** 返回键 */
	public final BackPressedObservable onBackPressedObservable = new BackPressedObservable();

	/** 页面间数据 */
	public final DataObservable dataObservable = new DataObservable();

	/** 登录失效 */
	public final LoginExpiredObservable sessionManager = new LoginExpiredObservable();

	/** 登录超时，关闭对话框和弹出框 */
	public final NotificationCenter loginTimeoutObservable = new NotificationCenter();

	/**
	 * No initial value: null until other code assigns a list.
	 */
	public ArrayList<String> cookies;

	public static SWApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
