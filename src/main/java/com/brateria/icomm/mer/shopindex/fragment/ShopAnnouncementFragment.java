/*
 * Shows and edits the merchant announcement passed in as the "noticeContent" argument and sends
 * changes to the merchant info update endpoint. The editing flag switches between a read-only view
 * and an edit mode: in view mode the submit button first switches to editing, and a press in edit
 * mode validates and sends the text, after which AnnouncementHandler shows a success toast and
 * pops the fragment. The right navigation button opens a phone action sheet, and choosing an entry
 * opens the dialer with that number.
 */
package com.brateria.icomm.mer.shopindex.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.popup.ActionSheetPopup;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.shopindex.data.param.ShopAnnouncementParam;

public class ShopAnnouncementFragment extends BaseFragment implements OnClickListener,
		ActionSheetPopup.OnButtonClickListener {
	
	/**
	 * 属性
	 */

	private TextView titleTextView;

	private EditText contentEditText;

	private Button submitButton;

	/**
	 * false means read-only display; true means the field is editable and the button submits.
	 */
	private boolean editing = false;

	private Intent intent;
	private ActionSheetPopup phoneDialog;
	private String[] phones;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.rt_fragment_shopannouncement, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		navigationBar.getRightButton().setOnClickListener(this);
		titleTextView = (TextView) getView().findViewById(R.id.shopannouncement_title_tv);

		contentEditText = (EditText) getView().findViewById(R.id.shopannouncement_content_et);
		// getArguments() must be non-null here; a missing or empty "noticeContent" starts the
		// screen in edit mode.
		contentEditText.setText(getArguments().getString("noticeContent"));

		submitButton = (Button) getView().findViewById(R.id.shopannouncement_submit_btn);
		submitButton.setOnClickListener(this);

		//编辑状态
		if (SWVerificationUtil.isEmpty(getArguments().getString("noticeContent"))) {
			editing = true;
			updateEditState();
		}
	}

	/**
	 * 行为方法
	 * 
	 */

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.ui_navigation_bar_right_button) {
			showContactDialog();
		}
		else if (view.getId() == R.id.shopannouncement_submit_btn) {
			if (editing) {
				submitAnnouncement();// 提交商家公告
			}
			else {
				// A press in view mode only enables the field and relabels the button; nothing is
				// sent until the next press.
				editing = true;
				contentEditText.setEnabled(true);
				submitButton.setText(getActivity().getResources().getString(R.string.ui_commit_button_text));
			}
		}
	}

	/**
	 * 更新UI中不同的状态
	 */
	private void updateEditState() {
		// Edit mode hides the title, enables the field and shows the commit label; view mode
		// reverses all three and shows the update label.
		if (editing) {
			titleTextView.setVisibility(View.GONE);
			contentEditText.setEnabled(true);
			submitButton.setText(getActivity().getResources().getString(R.string.ui_commit_button_text));
		}
		else {
			titleTextView.setVisibility(View.VISIBLE);
			contentEditText.setEnabled(false);
			submitButton.setText(getActivity().getResources().getString(R.string.shopannouncement_update));
		}
	}

	/**
	 * 处理商店内容
	 */
	private void submitAnnouncement() {
		String content = contentEditText.getText().toString().trim();
		// Content of only spaces counts as empty, shows a reminder toast and leaves the screen in
		// edit mode.
		if (SWVerificationUtil.isEmpty(content)) {
			ToastUtil.show(getActivity(), "额，您忘记填商家公告了！");
		}
		else {
			// The screen returns to view mode before the request is sent, independent of the
			// request's outcome.
			editing = false;
			updateEditState();
			ShopAnnouncementParam announcementParam = new ShopAnnouncementParam();
			announcementParam.setUserId(application.userInfo.getUserId());
			// 指定应用的类型为公告类型
			announcementParam.setApplyType(2);
			announcementParam.setDetail(content);
			// This request code is what AnnouncementHandler matches before calling
			// onSubmitSuccess.
			new ApiRequest2().sendRequest(getActivity(), ApiRequest2.API_REQUEST_UPDATE_MNOTIFICATION_CODE,
					"/merchant/info/update", new AnnouncementHandler(this),
					new SysEntityParam<SysReqParam>(announcementParam));
		}
	}

	/**
	 * 处理商家公告提交成功
	 */
	public void onSubmitSuccess() {
		ToastUtil.show(getActivity(), "提交成功");
		fragmentManager.popBackStack();
	}

	/**
	 * 联系商服客服中心时弹出提示对话框
	 */
	private InputMethodManager inputMethodManager;

	private void showContactDialog() {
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
		// An open sheet is dismissed before a new one is built, and phones is reloaded to become
		// the list onButtonClick indexes.
		if (phoneDialog != null && phoneDialog.isShowing()) {
			phoneDialog.dismiss();
		}
		phones = getActivity().getResources().getStringArray(R.array.contact_shop_phones);
		phoneDialog = new ActionSheetPopup(getActivity(), null, phones, this);
		phoneDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onButtonClick(int index) {
		// 点击事件
		intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// phones[index] is read here, so a selection relies on showContactDialog having filled
		// phones.
		intent.setData(Uri.parse("tel:" + phones[index]));
		startActivity(intent);
	}

	/**
	 * 内部类
	 */
	static class AnnouncementHandler extends BaseHandler {

		public AnnouncementHandler(Fragment fragmentRef) {
			super(fragmentRef);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (handled) {
				return;
			}

			ShopAnnouncementFragment announceFragment = (ShopAnnouncementFragment) this.fragmentRef.get();

			if (msg.what == ApiRequest2.API_REQUEST_UPDATE_MNOTIFICATION_CODE) {
				announceFragment.onSubmitSuccess();
			}
		}

	}
}
