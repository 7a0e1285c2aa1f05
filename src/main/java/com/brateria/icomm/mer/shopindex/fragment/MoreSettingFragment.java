/*
 * Settings screen offering feedback, phone contact, an update check and logout, dispatched by view
 * id from onClick. Feedback replaces the main container with a FeedbackFragment on the back stack;
 * contact opens an action sheet of phone numbers whose selection opens the dialer; the version row
 * runs an UpdateChecker that reports back through onResult; logout posts a request whose
 * LogoutHandler starts the login activity. The phones array filled by showContactDialog is what
 * onButtonClick indexes, so the sheet must be built before a selection arrives.
 */
package com.brateria.icomm.mer.shopindex.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.callback.ResultCallback;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.popup.ActionSheetPopup;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.checkversion.UpdateChecker;

public class MoreSettingFragment extends BaseFragment implements OnClickListener, ResultCallback,
		ActionSheetPopup.OnButtonClickListener {

	private RelativeLayout feedbackLayout;

	private RelativeLayout contactLayout;

	private RelativeLayout newVersionLayout;

	private Button logoutButton;

	private TextView versionText;

	private Intent intent;

	private String[] phones;

	private ActionSheetPopup phoneDialog;

	private UpdateChecker versionChecker;

	private int clickedId;// 判定点击具体按钮的 identifier

	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_moresetting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		versionText = (TextView) getView().findViewById(R.id.moresetting_version_tv);
		feedbackLayout = (RelativeLayout) getView().findViewById(R.id.more_setting_feedback_rl);
		feedbackLayout.setOnClickListener(this);

		contactLayout = (RelativeLayout) getView().findViewById(R.id.more_setting_contact_shangfu_rl);
		contactLayout.setOnClickListener(this);

		newVersionLayout = (RelativeLayout) getView().findViewById(R.id.more_setting_testing_newversion_rl);
		newVersionLayout.setOnClickListener(this);

		logoutButton = (Button) getView().findViewById(R.id.more_setting_logout_btn);
		logoutButton.setOnClickListener(this);

		// The label is the resource string, two spaces, "V" and the app version, so version "2.1"
		// ends in "  V2.1".
		versionText.setText(getActivity().getResources().getString(R.string.more_settings_version) + "  V"
				+ application.getDeviceInfo().appVersion);
	}

	/**
	 * 行为方法
	 * 
	 */

	@Override
	public void onClick(View view) {
		// clickedId keeps the id of the last clicked view; within this class only onClick reads
		// it.
		clickedId = view.getId();
		if (clickedId == R.id.more_setting_feedback_rl) {
			openFeedback();
		}
		else if (clickedId == R.id.more_setting_contact_shangfu_rl) {
			showContactDialog();
		}
		else if (clickedId == R.id.more_setting_testing_newversion_rl) {
			checkNewVersion();
		}
		else if (clickedId == R.id.more_setting_logout_btn) {
			logout();
		}
	}

	/**
	 * 联系商服客服中心时弹出提示对话框
	 */
	private void showContactDialog() {
		// The soft keyboard is hidden through the decor view's window token before the sheet is
		// shown at the bottom.
		View focusView = getActivity().getWindow().peekDecorView();
		if (focusView != null) {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
			}
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
		// A sheet still showing is dismissed first, so repeated taps leave a single popup.
		if (phoneDialog != null && phoneDialog.isShowing()) {
			phoneDialog.dismiss();
		}
		// The numbers are reloaded on each call and become the list that onButtonClick indexes.
		phones = getActivity().getResources().getStringArray(R.array.contact_shop_phones);
		phoneDialog = new ActionSheetPopup(getActivity(), null, phones, this);
		phoneDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 处理退出登录
	 */
	private void logout() {
		SysReqParam sysReqParam = new SysReqParam();

		// Without user info the logout request is sent with no user id set.
		if (application.userInfo != null) {
			sysReqParam.setUserId(application.userInfo.getUserId());
		}

		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.MERCHANT_LOGOUT, "/merchant/auth/logout",
				new LogoutHandler(this), new SysEntityParam<SysReqParam>(sysReqParam));
	}

	private void navigateToLogin() {
		try {
			// The login activity is resolved by class name at run time; if the class is not found,
			// the stack trace is printed and none of the following steps run.
			Intent loginIntent = new Intent(getActivity(), Class
					.forName("com.brateria.icomm.mer.login.activity.ICommLoginActivity"));

			// The login screen is started before application.logout() and finishing the host
			// activity, so a new screen is launched before the current one closes.
			startActivity(loginIntent);
			application.logout();
			getActivity().finish();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开意见反馈页面
	 */
	private void openFeedback() {
		fragmentTransaction = fragmentManager.beginTransaction();
		BaseFragment feelbackFragment = new FeedbackFragment();
		// Adding the transaction to the back stack lets FeedbackFragment's popBackStack return to
		// this screen.
		fragmentTransaction.replace(R.id.ui_portal_main_layout, feelbackFragment, "feelback");
		fragmentTransaction.addToBackStack("feelback");
		fragmentTransaction.commit();

	}

	/**
	 * 点击事件
	 * 
	 * @param index
	 */

	@Override
	public void onButtonClick(int index) {
		intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
		// index is the position in phones, so index 1 dials the second entry.
		intent.setData(Uri.parse("tel:" + phones[index]));
		startActivity(intent);

	}

	@Override
	public void onResult(int requestCode, int resultCode, Object resultContent) {
		// 版本检查的结果
		if (requestCode == 37254) {
			switch (resultCode) {
			case -4:
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().finish();
					}
				}, 100);
				break;
			case 0:
				ToastUtil.show(getActivity(), "当前已是最新版本");
				break;
			case 3:
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().finish();
					}
				}, 100);
				break;
			default:
				break;
			}
		}
		// 设置为null
		versionChecker = null;
	}

	/**
	 * 处理版本更新检查
	 */
	private void checkNewVersion() {
		// onResult clears versionChecker after every result, so taps while a check is pending
		// reuse the same checker and the first tap after a result builds a new one.
		if (versionChecker == null) {
			versionChecker = new UpdateChecker(getActivity(), this);
		}
		versionChecker.requestVersionCheckWithReq();
	}

	/**
	 * 内部类
	 */
	static class LogoutHandler extends BaseHandler {

		public LogoutHandler(Fragment fragmentRef) {
			super(fragmentRef);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// When the base handling has marked the message handled nothing more happens;
			// otherwise a MERCHANT_LOGOUT response leads to navigateToLogin.
			if (handled) {
				return;
			}

			MoreSettingFragment moreSettingFragment = (MoreSettingFragment) fragmentRef.get();

			if (msg.what == ApiRequest2.MERCHANT_LOGOUT) {
				moreSettingFragment.navigateToLogin();
			}
		}
	}
}
