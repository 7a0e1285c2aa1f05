/*
 * Hosts the merchant home screen and reacts to login expiry, location fixes and push taps. A fresh
 * start parses the cached location, shows ShopIndexFragment, initialises the Baidu SDK and starts
 * locating. A recreation only restores login state from the bundle. Each onResume handles a
 * pending messageType (type "2" opens order details), warns when the ringer is silent or music
 * volume is low, and clears notifications. update runs for both observables registered in onCreate
 * and removed in onDestroy. It fills messageType and referenceId from a push payload, and the next
 * onResume acts on them.
 */
package com.brateria.icomm.mer.shopindex.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.baidu.location.BaiduLocator;
import com.brateria.android.sdk.baidu.location.vo.BDSdkLocationVo;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.observer.LoginExpiredObservable;
import com.brateria.android.toolkit.util.observer.NotifyObservable;
import com.brateria.icomm.common.activity.ICommBaseActivity;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.vo.UserInfoVo;
import com.brateria.icomm.common.environment.AppConfig;
import com.brateria.icomm.common.receiver.PushPayload;
import com.brateria.icomm.common.widget.dialog.RingConfirmDialog;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.ordermanager.fragment.OrderDetailFragment;
import com.brateria.icomm.mer.shopindex.fragment.ShopIndexFragment;
import com.brateria.icomm.mer.szs.R;

import java.util.Observable;

public class ICommShopIndexActivity extends ICommBaseActivity {

	/**
	 * 获取系统的声音信息
	 */
	private AudioManager audioManager;

	/**
	 * One dialog instance is created lazily and reused across resumes; its texts and button
	 * listener are rewritten each time, for either the silent case or the low-volume case.
	 */
	public RingConfirmDialog dialog;

	private int ringerMode;

	/**
	 * Set from the launching intent in onResume or from a PushPayload in update, and reset to an
	 * empty string once onResume has dispatched it.
	 */
	private String messageType;// 消息类型

	private String referenceId;// 订单编号等引用ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_portal);
		// Both registrations must be matched by the deleteObserver calls in onDestroy, or the
		// application keeps notifying a destroyed activity.
		application.observable.addObserver(this);
		application.sessionManager.addObserver(this);
		initAudioManager();
		if (savedInstanceState != null) {
			// Login state is restored only when the loginInfo entry exists; tokenId then comes
			// from getLong, which yields 0 if that key is absent.
			if (savedInstanceState.getSerializable("loginInfo") != null) {
				application.userInfo = (UserInfoVo) savedInstanceState.getSerializable("loginInfo");
				application.loggedIn = savedInstanceState.getBoolean("hasLogin");
				AppConfig.tokenId = savedInstanceState.getLong("tokenId");
			}
		} else {
			// The cached location is a JSON string; an empty string skips parsing, and coordinates
			// are kept only when the parsed object reports success.
			String locationInfoString = new BaiduLocator().getLocationInfo();
			if (SWVerificationUtil.isEmpty(locationInfoString) == false) {
				Gson gsonHelper = new Gson();
				BDSdkLocationVo bdSdkLocationVo = gsonHelper.fromJson(locationInfoString, BDSdkLocationVo.class);
				if (bdSdkLocationVo != null) {
					if (bdSdkLocationVo.isSuccess())// 定位成功就保存坐标
					{
						application.longitude = String.valueOf(bdSdkLocationVo.getLongitude());
						application.latitude = String.valueOf(bdSdkLocationVo.getLatitude());
					}
				}
			}

			// The home fragment goes onto the back stack as "shopindex" only on a fresh start, so
			// a recreation does not add a second copy.
			fragmentTransaction = fragmentManager.beginTransaction();
			ShopIndexFragment fragment = new ShopIndexFragment();
			fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "shopindex");
			fragmentTransaction.addToBackStack("shopindex");
			fragmentTransaction.commit();
			// The SDK is initialised before locating starts; later fixes delivered to update as
			// BDSdkLocationVo overwrite the coordinates saved above.
			SDKInitializer.initialize(getApplicationContext());
			new BaiduLocator().startLocating();// 启动定位
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("----ICommShopIndexActivity----- onResume");
		// Intent extras replace a pending push message only when the intent's messageType is
		// non-empty.
		if (getIntent() != null) {
			if (!SWVerificationUtil.isEmpty(getIntent().getStringExtra("messageType"))) {
				messageType = getIntent().getStringExtra("messageType");
				referenceId = getIntent().getStringExtra("referenceId");
			}

		}
		if (SWVerificationUtil.isEmpty(messageType) == false) {
			// Only type "2" does anything; every other value just falls through to the clearing
			// below.
			if (messageType.equals("0")) {

			} else if (messageType.equals("1")) {

			} else if (messageType.equals("2")) {
				openOrderDetails();
			} else if (messageType.equals("3")) {

			} else if (messageType.equals("4")) {

			}
			// Clearing both fields and both extras stops the same message from being handled again
			// on the next resume.
			messageType = "";
			referenceId = "";
			getIntent().removeExtra("messageType");
			getIntent().removeExtra("referenceId");
		}

		ringerMode = audioManager.getRingerMode();
		Logger.debug("modeid-->" + ringerMode);
		if (ringerMode == AudioManager.RINGER_MODE_SILENT) {// 静音模式
			if (dialog == null) {
				dialog = new RingConfirmDialog(this);
			}
			dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.getSubMessageView().setText(getResources().getString(R.string.ui_ring_module_text));
			dialog.getModuleView().setText(getResources().getString(R.string.ui_ring_message_text));
			dialog.getMessageView().setText(getResources().getString(R.string.ui_ring_message1_text));
			dialog.getPositiveButton().setText(getResources().getString(R.string.ui_ring_left_text));
			dialog.show();
		} else {
			// 如果当前音量小于最大音量的一半则提示调大音量
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2)) {

				// Integer division sets the threshold: with a maximum of 15 it is 7, so volume 6
				// shows the prompt and 7 does not.
				if (dialog == null) {
					dialog = new RingConfirmDialog(this);
				}
				dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.getSubMessageView().setText(getResources().getString(R.string.ui_ring_lower_module_text));
				dialog.getModuleView().setText(getResources().getString(R.string.ui_ring_lower_message_text));
				dialog.getMessageView().setText(getResources().getString(R.string.ui_ring_lower_message1_text));
				dialog.getPositiveButton().setText(getResources().getString(R.string.ui_ring_left_text));
				dialog.show();
			}
		}

		// 只要在应用内，就清除之前的推送信息，状态栏
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Runs on every resume, so every notification this app has posted is removed while the
		// screen is in front.
		notificationManager.cancelAll();
		Logger.debug("ICommShopIndexActivity---->清除之前的所有推送信息！");
	}

	private void initAudioManager() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.debug("=======================================================");
		Logger.debug("onConfigurationChanged");
		Logger.debug("=======================================================");
	}

	@Override
	public void update(Observable observable, Object data) {
		// On expiry the user is logged out and sent to the login activity; if that class cannot be
		// found, the exception is only printed and this activity stays open.
		if (observable instanceof LoginExpiredObservable) {
			ToastUtil.show(ICommShopIndexActivity.this, "登录已失效，请重新登录");
			// 关闭仍在显示的对话框和弹出框
			application.loginTimeoutObservable.postData(null);
			((ICommApplication) ICommApplication.getInstance()).logout();
			try {
				Intent intent = new Intent(ICommShopIndexActivity.this, Class.forName("com.brateria.icomm.mer.login.activity.ICommLoginActivity"));
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		} else if (observable instanceof NotifyObservable) {
			// Null data and data of any other type are ignored.
			if (data != null) {
				if (data instanceof BDSdkLocationVo) {
					Logger.info("ICommMainActivity收到定位通知");
					BDSdkLocationVo locationVo = (BDSdkLocationVo) data;
					if (locationVo.isSuccess())// 定位成功就保存坐标
					{
						Logger.info("定位成功");
						application.latitude = locationVo.getLatitude() + "";
						application.longitude = locationVo.getLongitude() + "";
					}
				} else if (data instanceof PushPayload) {
					Logger.info("收到消息点击通知");
					PushPayload payload = (PushPayload) data;
					// The payload is only stored here; it is acted on by the next onResume.
					messageType = payload.getMessageType();
					referenceId = payload.getReferenceId();
				}

			}

		}

	}

	/**
	 * An empty referenceId does nothing. Otherwise any earlier "orderdetails" entry is popped
	 * inclusively, so the back stack holds at most one order detail, and the id is passed under
	 * "orderid".
	 */
	private void openOrderDetails() {
		if (SWVerificationUtil.isEmpty(referenceId) == false) {
			fragmentManager.popBackStack("orderdetails", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentTransaction = fragmentManager.beginTransaction();
			OrderDetailFragment fragment = new OrderDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("orderid", referenceId);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "orderdetails");
			fragmentTransaction.addToBackStack("orderdetails");
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Observers are removed before the superclass teardown.
		application.observable.deleteObserver(this);
		application.sessionManager.deleteObserver(this);
		super.onDestroy();
	}

}
