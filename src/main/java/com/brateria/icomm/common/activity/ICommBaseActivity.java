/*
 * Base activity that keeps the fragment manager for subclasses and stays registered on the
 * application's shared observable from onCreate to onDestroy. It also saves and restores session
 * and location fields across recreation. Back presses go first to fragments registered on the
 * application's back-press observable. If there are none, the activity pops its fragment back
 * stack, and otherwise needs a second press within two seconds to finish.
 */
package com.brateria.icomm.common.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.environment.AppConfig;
import com.brateria.icomm.common.widget.toast.ToastUtil;

import java.util.Observer;

public abstract class ICommBaseActivity extends FragmentActivity implements Observer {
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;

	protected ICommApplication application;

	/** 双击退出 */
	private long lastBackPressTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		fragmentManager = getSupportFragmentManager();

		// The cast assumes the process application is an ICommApplication; the registration that
		// follows is undone in onDestroy so the observable does not keep a destroyed activity.
		application = (ICommApplication) ICommApplication.getInstance();

		application.appObservable.addObserver(this);

		if (savedInstanceState != null) {

			// -1 is the absent marker, so a stored token of -1 is never restored; only the token
			// and the two coordinates are read back here.
			if (-1 != savedInstanceState.getLong("tokenId", -1)) {
				AppConfig.tokenId = savedInstanceState.getLong("tokenId");
			}

			if (savedInstanceState.getString("longitude") != null)
				application.longitude = savedInstanceState.getString("longitude");

			if (savedInstanceState.getString("latitude") != null)
				application.latitude = savedInstanceState.getString("latitude");

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		if (application.loggedIn) {
			outState.putSerializable("loginInfo", application.userInfo);
			outState.putBoolean("hasLogin", application.loggedIn);
			outState.putLong("tokenId", AppConfig.tokenId);
		}
		if (application.cookies != null && application.cookies.size() > 0) {
			outState.putStringArrayList("cookies", application.cookies);
		}

		if (!SWVerificationUtil.isEmpty(application.longitude)) {
			outState.putString("longitude", application.longitude);
		}
		if (!SWVerificationUtil.isEmpty(application.latitude)) {
			outState.putString("latitude", application.latitude);
		}
	}

	@Override
	public void onBackPressed() {

		Logger.debug("app.onBackPressedObservable.countObservers() is : " + application.onBackPressedObservable.countObservers());

		// Any registered observer takes over the press entirely: neither the back stack nor the
		// exit check runs.
		if (application.onBackPressedObservable.countObservers() > 0) {
			application.onBackPressedObservable.notifyBackPressed();
		} else {

			Logger.debug("mFragmentManager.getBackStackEntryCount() is : " + fragmentManager.getBackStackEntryCount());

			if (fragmentManager.getBackStackEntryCount() > 1)
				fragmentManager.popBackStack();
			else {
				// 双击退出
				if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
					ToastUtil.show(this, "再按一次退出程序");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					 finish();
				}
			}

		}
	}

	@Override
	public Resources getResources() {
		// Every call resets the configuration to defaults before returning, so settings such as a
		// changed font scale do not reach resources read through this activity.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		application.appObservable.deleteObserver(this);
		super.onDestroy();
	}
	

}
