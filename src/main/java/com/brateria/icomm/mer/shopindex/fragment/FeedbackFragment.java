/*
 * Collects a feedback text and a contact value, validates both, and posts them to the feedback
 * save endpoint, after which FeedbackHandler shows a success toast and pops this fragment off the
 * back stack. All actions come through onClick: the right navigation button submits, the left one
 * leaves at once when both fields are blank or asks for confirmation otherwise, and the confirm
 * dialog reports its button back to the same method. The two EditText fields are looked up in
 * onActivityCreated and read later by onClick and submitFeedback.
 */
package com.brateria.icomm.mer.shopindex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.shopindex.data.param.FeelBackParam;

public class FeedbackFragment extends BaseFragment implements OnClickListener {

	/**
	 * 属性
	 */
	private EditText adviceEditText;

	private EditText contactEditText;

	/**
	 * 生成方法
	 * 
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_feelback, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		adviceEditText = (EditText) getView().findViewById(R.id.feelback_problem_advice_et);
		contactEditText = (EditText) getView().findViewById(R.id.feelback_contact_et);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		// This fragment is both the navigation-bar listener and the listener handed to
		// ConfirmDialogHelper, so onClick tells the sources apart by view id.
		navigationBar.getLeftButton().setOnClickListener(this);
		navigationBar.getRightButton().setOnClickListener(this);
	}

	/**
	 * 行为方法
	 * 
	 */

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.ui_navigation_bar_right_button) {
			submitFeedback();
		}
		else if (view.getId() == R.id.ui_navigation_bar_left_button) {
			// Both fields are trimmed, so input of only spaces counts as blank and exits without a
			// prompt.
			if (SWVerificationUtil.isEmpty(adviceEditText.getText().toString().trim())
					&& SWVerificationUtil.isEmpty(contactEditText.getText().toString().trim())) {
				fragmentManager.popBackStack();
			}
			else {
				ConfirmDialogHelper.showCancelable(getActivity(), "您还未提交意见反馈，确认退出？", "确定", this);
			}

			/**
			 * confirmDialog的确认键的监听
			 */
		}
		else if (view.getId() == R.id.ui_default_confirm_dialog_negative_button) {
			ConfirmDialogHelper.currentDialog.dismiss();
			fragmentManager.popBackStack();
		}
	}

	/**
	 * 提交意见反馈
	 */
	private void submitFeedback() {
		String adviceValue = adviceEditText.getText().toString().trim();
		String contactValue = contactEditText.getText().toString().trim();

		// 处理提交的意见和建议
		if (SWVerificationUtil.isEmpty(adviceValue)) {
			// 对于意见和建议也作为必须填写项目
			ToastUtil.show(getActivity(), "您所输入的内容太少了，给我们多一些建议吧！");
			return;
		}
		else if (adviceValue.length() < 5) {
			ToastUtil.show(getActivity(), "您所输入的内容太少了，给我们多一些建议吧！");
			return;
		}
		// 处理联系方式
		if (SWVerificationUtil.isEmpty(contactValue)) {
			ToastUtil.show(getActivity(), "请输入联系方式");
			return;
		}
		else {
			// 书写验证规则
			if (!SWVerificationUtil.isEmpty(contactValue)) {
				if (!isValidContact(contactValue)
						&& !contactValue.matches("^[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$")) {
					ToastUtil.show(getActivity(), "请输入正确的联系电话、手机号或邮箱地址");
					return;
				}
			}
		}
		// 组配输入的意见和建议内容
		FeelBackParam feelBackParam = new FeelBackParam();
		feelBackParam.setUserId(application.userInfo.getUserId());
		feelBackParam.setContent(adviceValue);
		feelBackParam.setContact(contactValue);

		// FEEDBACK_SAVE is the request code the handler compares with msg.what to recognise this
		// response.
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.FEEDBACK_SAVE, "/feedback/save",
				new FeedbackHandler(this), new SysEntityParam<SysReqParam>(feelBackParam));
	}

	/**
	 * 联系方式的验证规则
	 */
	private boolean isValidContact(String contact) {
		Logger.info("===" + contact);
		boolean isValid = false;
		// An empty string returns true, but submitFeedback rejects empty contact before calling
		// this.
		if (!"".equals(contact)) {
			if (contact.contains("-")) {
				// With a dash, the value must split into exactly two parts of 3–4 and 7–8
				// characters: "0755-1234567" gives 4 and 7 and passes, "010-123-4567" gives three
				// parts and fails.
				String[] parts = contact.split("-");
				if (parts.length == 2) {
					if (parts[0].length() <= 4 && parts[0].length() >= 3 && parts[1].length() <= 8
							&& parts[1].length() >= 7) {
						isValid = true;
					}
				}
			}
			else {
				// Without a dash only the length is checked, so any 11-character value such as
				// "13800000000" passes.
				if (contact.length() == 11) {
					isValid = true;
				}
			}
		}
		else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 处理意见反馈提交成功，关闭当前页面
	 */
	public void onSubmitSuccess() {
		ToastUtil.show(getActivity(), "提交成功");
		fragmentManager.popBackStack();
	}

	/**
	 * 内部类
	 */
	static class FeedbackHandler extends BaseHandler {

		public FeedbackHandler(Fragment fragment) {
			super(fragment);

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Returns when the base handling has set handled or the message carries another
			// request code; otherwise the referenced fragment is told the submit succeeded.
			if (handled || msg.what != ApiRequest2.FEEDBACK_SAVE) {
				return;
			}

			FeedbackFragment feedbackFragment = (FeedbackFragment) fragmentRef.get();
			feedbackFragment.onSubmitSuccess();
		}
	}
}
