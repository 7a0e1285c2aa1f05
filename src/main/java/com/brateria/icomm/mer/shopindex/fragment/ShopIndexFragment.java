/*
 * Hosts two tabs, shop management and order management, showing one child fragment at a time in
 * its own container when a radio button is clicked. The selected button id lives in checkedId, is
 * saved across recreation, and decides which child switchTab builds. Between onResume and onStop
 * it observes the application's DataObservable and switches to the order tab when a String is
 * published.
 */
package com.brateria.icomm.mer.shopindex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.observer.DataObservable;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.mer.ordermanager.fragment.OrderManagerFragment;

import java.util.Observable;

public class ShopIndexFragment extends BaseFragment implements OnClickListener {
	private RadioButton firstRadioButton;

	private RadioButton secondRadioButton;

	private int checkedId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// A restored non-zero id makes initNavigationBar skip the first-tab click.
			checkedId = savedInstanceState.getInt("checkedRadioButtonID", 0);
		}
		return inflater.inflate(R.layout.rt_fragment_shopindex, container, false);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		// 初始化第一个RadioButton的设置
		firstRadioButton = (RadioButton) getView().findViewById(R.id.ui_portal_first_radio_button);
		// 店铺管理
		firstRadioButton.setBackgroundResource(R.drawable.rt_shopmanager_radio_button);
		firstRadioButton.setOnClickListener(this);
		// 订单管理
		secondRadioButton = (RadioButton) getView().findViewById(R.id.ui_portal_second_radio_button);
		secondRadioButton.setBackgroundResource(R.drawable.rt_ordermanager_radio_button);
		secondRadioButton.setOnClickListener(this);

		// On a fresh start checkedId is 0, so the simulated click runs onClick and loads
		// ShopManagerFragment.
		if (checkedId == 0) {
			firstRadioButton.performClick();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("checkedRadioButtonID", checkedId);
	}

	@Override
	public void onClick(View v) {
		Logger.debug("on click 执行");
		// Clicking the tab already selected does nothing.
		if (checkedId != v.getId()) {
			checkedId = v.getId();
			switchTab();
		}
	}

	/**
	 * 切换Fragment
	 */
	private void switchTab() {
		// Popping the "shoporder" entry inclusively before adding a new one leaves only the newest
		// tab entry from this method on the child back stack.
		getChildFragmentManager().popBackStack("shoporder", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction = getChildFragmentManager().beginTransaction();

		BaseFragment newFragment = null;
		if (checkedId == R.id.ui_portal_first_radio_button) {
			newFragment = new ShopManagerFragment();
		}
		else if (checkedId == R.id.ui_portal_second_radio_button) {
			// 订单管理
			newFragment = new OrderManagerFragment();
		}

		fragmentTransaction.replace(R.id.ui_shop_index_layout, newFragment, "shoporder");
		fragmentTransaction.addToBackStack("shoporder");
		fragmentTransaction.commit();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any String from a DataObservable switches to orders by simulating a click on the second
		// button.
		if (observable instanceof DataObservable && data instanceof String) {
			secondRadioButton.performClick();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 观察的是固定类型的observer
		ICommApplication.getInstance().dataObservable.addObserver(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing the observer here pairs with adding it in onResume, so updates arrive only
		// between those two callbacks.
		ICommApplication.getInstance().dataObservable.deleteObserver(this);
	}

}
