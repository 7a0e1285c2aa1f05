/*
 * Base fragment that wires the activity's navigation bar and handles session-expired prompts. It
 * registers on the application's back-press observable while it is shown and its subclass opts in
 * through shouldObserve. observerAdded mirrors that registration so onResume and onHiddenChanged
 * do not add it again, and onPause always removes it. While a fragment is registered,
 * ICommBaseActivity hands back presses to update instead of popping its back stack, so observing
 * subclasses must override update to act on them.
 */
package com.brateria.icomm.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.ResourceCatalog;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.navigation.UINavigationBar;

import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer {

	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;

	/** 导航条 */
	protected UINavigationBar navigationBar;

	protected ICommApplication application;

	/**
	 * Saved and restored with the instance state under hasAddedObserver.
	 */
	private boolean observerAdded = false;

	/** 导航条按钮监听事件 */
	private android.view.View.OnClickListener navigationClickListener =

	new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only the left button is handled; it pops the activity's fragment back stack.
			if (v.getId() == ResourceCatalog.Ids.ui_navigation_bar_left_button) {
				getActivity().getSupportFragmentManager().popBackStack();
			}

		}
	};

	/**
	 * 会话过期 监听
	 */
	protected android.view.View.OnClickListener errorClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Confirming clears login state in memory only and hides the navigation bar's right
			// button. The dialog is dismissed through ConfirmDialogHelper's static currentDialog,
			// which is then reset to null.
			ConfirmDialogHelper.showCancelable(getActivity(),
					getText(ResourceCatalog.Strings.ui_error_2003).toString(),
					"确定", new View.OnClickListener() {

						@Override
						public void onClick(View button) {
							ICommApplication app = (ICommApplication) ICommApplication
									.getInstance();
							app.loggedIn = false;
							app.userInfo = null;
							if (navigationBar != null) {
								navigationBar.getRightButton().setVisibility(
										View.GONE);
							}

							ConfirmDialogHelper.currentDialog.dismiss();
							ConfirmDialogHelper.currentDialog = null;
						}
					});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		application = (ICommApplication) ICommApplication.getInstance();

		if (savedInstanceState != null) {
			observerAdded = savedInstanceState.getBoolean("hasAddedObserver",
					false);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The activity exists by this point, so the fragment manager and navigation bar are looked
		// up here rather than in onCreate.
		fragmentManager = getActivity().getSupportFragmentManager();

		initNavigationBar();
	}

	protected void initNavigationBar() {

		View navBar = getActivity().findViewById(
				ResourceCatalog.Ids.navigationBar);
		if (navBar != null) {
			// A view with the navigationBar id that is not a UINavigationBar is ignored, and
			// navigationBar stays null.
			if (navBar instanceof UINavigationBar) {
				this.navigationBar = (UINavigationBar) navBar;
				this.navigationBar.getLeftButton().setOnClickListener(
						this.navigationClickListener);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("hasAddedObserver", observerAdded);
	}

	@Override
	public void onDestroy() {
		Logger.debug("*********************************************");
		Logger.debug("fragment on destroy");
		Logger.debug("*********************************************");
		super.onDestroy();
	}

	// 是否监听Back,默认false
	protected boolean shouldObserve() {
		return false;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Override me
	}

	@Override
	public void onResume() {

		super.onResume();
		// Example: a subclass returning true from shouldObserve registers once when resumed while
		// shown and attached; if resumed while hidden, it waits for onHiddenChanged(false).
		if (!isObserverAdded() && shouldObserve() && !isHidden() && isAdded()) {
			this.application.onBackPressedObservable.addObserver(this);
			setObserverAdded(true);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		// Hiding always deregisters; showing registers again only if the subclass observes and the
		// flag says it is not registered.
		if (hidden) {
			this.application.onBackPressedObservable.deleteObserver(this);
			setObserverAdded(false);
		} else {
			if (!isObserverAdded() && shouldObserve()) {
				this.application.onBackPressedObservable.addObserver(this);
				setObserverAdded(true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Deregistering on every pause means a paused fragment never receives back presses.
		this.application.onBackPressedObservable.deleteObserver(this);
		setObserverAdded(false);

		// 隐藏输入法键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for this fragment's window, relying on getView() being non-null.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getView()
					.getWindowToken(), 0);
		}
	}

	private boolean isObserverAdded() {
		return observerAdded;
	}

	private void setObserverAdded(boolean observerAdded) {
		this.observerAdded = observerAdded;
	}

}
